package com.ixvevel.happytrips.browse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #4: starts the server and the app; opens home rows and taps what a user taps. */
abstract class BrowseTestBase {

    ReplacementServer server;
    BaseActivity home;

    @Before
    public void startServer() {
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        FeedManager.getInstance().clearFeedManager();
        server.stop();
    }

    /** Starts the app and taps the home row with this label. */
    void openRow(String label) {
        home = StartApp.openHome();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_data);
        StartApp.idleUntil(() -> rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.list_text);
            if (text != null && text.getText().toString().trim().equals(label)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no home row " + label);
    }

    /** Waits until the screen shows the text, then taps it (or the nearest parent that takes taps). */
    void tap(String text) {
        until(() -> shown(text) != null);
        View view = shown(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView with exactly this text (on screen or scrolled away), or null. */
    View shown(String text) {
        return find(home.getWindow().getDecorView(), text, false);
    }

    /** Whether a shown TextView under the view holds this part of a text. */
    static boolean shows(View view, String part) {
        return find(view, part, true) != null;
    }

    /** Whether the screen shows this part of a text, on screen or scrolled away. */
    boolean shows(String part) {
        return shows(home.getWindow().getDecorView(), part);
    }

    private static View find(View view, String text, boolean part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString().trim();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles until the condition holds, letting time pass and drawing frames so that animations
     * (pager scrolls) finish as on a device.
     */
    void until(BooleanSupplier condition) {
        View decor = home.getWindow().getDecorView();
        StartApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        });
    }

    /** The URL of a request the server received that contains the part, or null. */
    String received(String part) {
        for (ReplacementServer.Received request : server.takeRequests()) {
            mUrls.add(request.url);
        }
        for (String url : mUrls) {
            if (url.contains(part)) {
                return url;
            }
        }
        return null;
    }

    private final List<String> mUrls = new ArrayList<>();

    static <T> T notNull(T value) {
        assertNotNull(value);
        return value;
    }
}
