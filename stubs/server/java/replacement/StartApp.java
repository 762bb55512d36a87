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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(Splash.class).setup();
            Activity home = null;
            for (int i = 0; i < 600 && home == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Intent next = Shadows.shadowOf(application).getNextStartedActivity();
                if (next != null && BaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                    home = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
                }
                Thread.sleep(50);
            }
            if (home == null) {
                throw new AssertionError("Splash did not open the home screen");
            }
            // Feeds and pictures load on real threads: idle until the text stays the same and the
            // server has had no request for a second.
            String text = "";
            for (int stable = 0, i = 0; stable < 20 && i < 600; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                StringBuilder now = new StringBuilder();
                visibleText(home.getWindow().getDecorView(), now);
                boolean quiet = server.takeRequests().isEmpty();
                stable = quiet && now.toString().equals(text) ? stable + 1 : 0;
                text = now.toString();
            }
            System.out.println("---- home screen ----");
            System.out.print(text);
            save(home.getWindow().getDecorView(), new File("target/screen.png"));
            System.out.println("---- saved target/screen.png ----");
        } finally {
            server.stop();
        }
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
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
