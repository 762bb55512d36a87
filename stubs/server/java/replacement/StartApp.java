// Start launcher of the README: starts the replacement server and the app from Splash in
// Robolectric, waits for the home screen, prints its visible text and saves target/screen.png.
package replacement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            Activity home = openHome();
            // Feeds and pictures load on real threads: idle until the text stays the same and the
            // server has had no request for a second.
            String text = "";
            for (int stable = 0, i = 0; stable < 20 && i < 600; i++) {
                idle();
                boolean quiet = server.takeRequests().isEmpty();
                String now = visibleText(home.getWindow().getDecorView());
                stable = quiet && now.equals(text) ? stable + 1 : 0;
                text = now;
            }
            System.out.println("---- home screen ----");
            System.out.print(text);
            save(home.getWindow().getDecorView(), new File("target/screen.png"));
            System.out.println("---- saved target/screen.png ----");
        } finally {
            server.stop();
        }
    }

    /** Starts the app from Splash as the launcher does and returns the home screen it opens. */
    public static BaseActivity openHome() {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Splash.class).setup();
        BaseActivity[] home = new BaseActivity[1];
        idleUntil(() -> {
            Intent next = Shadows.shadowOf(application).getNextStartedActivity();
            if (next != null && BaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                home[0] = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
            }
            return home[0] != null;
        });
        return home[0];
    }

    /** Lets 50 ms pass on the main looper's clock and in real time, for the app's worker threads. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle();
        }
        throw new AssertionError("condition not reached in 30 s");
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        visibleText(view, out);
        return out.toString();
    }

    private static void visibleText(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the pictures' cross-fades; the second shows them finished.
        view.draw(new Canvas(bitmap));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
