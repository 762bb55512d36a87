/*
 * Tests rating a place from its detail screen. openRating opens the rating screen and reads the
 * value it starts from. rate drags the circular bar to a star value and confirms with Done.
 * storedRating reads back what the server recorded. The online test checks the toast, the server's
 * Rated activity and ratings, and that reopening shows the last value. The offline test rates once
 * online, then goes offline with the city downloaded and checks that the new value stays in the
 * local database.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.fragments.PoiRateFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import replacement.StartApp;

/** Rating a place on the circular slider, online and (with the city downloaded) offline. */
@RunWith(RobolectricTestRunner.class)
public class RatePlaceTest extends AppTestBase {

    /** The place's row id: the msid of its first card. */
    private static final String PLACE = "30011";

    @Before
    public void setUp() {
        openHome();
    }

    /** Opens the rating screen from the place and returns the rating it starts from. */
    private String openRating() {
        click(R.id.submit_rating);
        // Waits for the rating fragment and its seekbar layout to be shown, so the bar has a size
        // when rate measures it.
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiRateFragment
                && home.findViewById(R.id.rl_seekbar).isShown());
        return ((TextView) home.findViewById(R.id.current_rating)).getText().toString();
    }

    /** Drags the slider's thumb to the angle of these stars (72 degrees a star, clockwise from the top) and taps Done. */
    private void rate(float stars) {
        View bar = home.findViewById(R.id.rating_bar);
        // Each star is 72 degrees, so 4.0 stars give 288 degrees; the value goes to radians for
        // Math.sin and Math.cos.
        double angle = Math.toRadians(stars * 72);
        float r = bar.getWidth() * 0.4f;
        // Sine gives the horizontal offset and cosine the upward one, from the bar's center at 40%
        // of its width. For 4.0 stars on a bar w wide and h high, sin(288°) ≈ -0.95 and cos(288°)
        // ≈ 0.31, so the touch lands near (0.12w, h/2 - 0.12w), up and to the left of center.
        float x = bar.getWidth() / 2f + (float) (r * Math.sin(angle));
        float y = bar.getHeight() / 2f - (float) (r * Math.cos(angle));
        // A press and a release at the same point, 10 ms apart; the assertion after them needs
        // this gesture alone to update the shown value.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(String.valueOf(stars), ((TextView) home.findViewById(R.id.current_rating)).getText().toString());
        click(R.id.done);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiDetailFragment);
    }

    /**
     * Returns the first Rated activity the server holds as "msid rating", or null when there is
     * none.
     */
    private String storedRating() {
        for (JsonObject a : server.activities()) {
            if (a.get("type").getAsString().equals("Rated")) {
                return a.get("msid").getAsString() + " " + a.get("C_M_RA").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aRatingIsStoredOnTheServerAndShownWhenTheScreenOpensAgain() {
        logIn("Nok");
        openPlace("3001");
        assertEquals("5.0", openRating());

        rate(4.0f);
        assertEquals("Rating submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(PLACE + " 4.0", storedRating());
        // After this 4.0 rating, the server's ratings for the place hold the single value 8.
        assertEquals(List.of(8), server.ratings().get(PLACE));

        assertEquals("4.0", openRating());
        rate(3.5f);
        // storedRating reads only the first Rated activity, so this passes when that entry now
        // carries 3.5.
        assertEquals(PLACE + " 3.5", storedRating());
    }

    @Test
    public void offlineTheLastRatingIsReadAndANewOneKeptOnTheDevice() {
        logIn("Nok");
        openPlace("3001");
        openRating();
        rate(4.0f);
        // The city is downloaded and the network goes off.
        ConstantFunction.setTypeDownloadStatus(home, "key_status_download", 2);
        setNetwork(false);

        assertEquals("4.0", openRating());
        rate(2.5f);

        assertEquals("Rating saved successfully.", ShadowToast.getTextOfLatestToast());
        // The offline value is read from the device's place detail table under the user_rating
        // column.
        assertEquals("2.5", HTDetailHelper.getInstance(home).getUserPOIRating(PLACE, "user_rating"));
        assertEquals("2.5", openRating());
        // The server still holds the online 4.0, so the offline rating was not sent.
        assertEquals(PLACE + " 4.0", storedRating());
    }
}
