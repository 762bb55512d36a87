/*
 * Tests the upvote control on a place's story card. Online, a first tap raises the count from 4 to
 * 5, shows a toast and makes the server record a Happy activity for the card and the user. A
 * second tap is refused without any request. Offline, the same rules hold on a place opened while
 * online.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.StartApp;

/** Upvoting a place's story card. */
@RunWith(RobolectricTestRunner.class)
public class UpvoteTest extends AppTestBase {

    @Before
    public void setUp() {
        openHome();
    }

    @Test
    public void anUpvoteRaisesTheCountOnceAndASecondIsRefused() {
        String user = logIn("Nok");
        // openPlace returns the opened place's view, whose upvote container holds the count.
        View upvote = openPlace("3001").findViewById(R.id.upvote_container);
        TextView count = upvote.findViewById(R.id.upvote_count);
        assertEquals("4", count.getText().toString());

        upvote.performClick();
        // Waits for the count to turn from 4 to 5 as the upvote lands.
        StartApp.idleUntil(() -> count.getText().toString().equals("5"));
        assertEquals("Review upvoted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Happy", server.activities().get(0).get("type").getAsString());
        assertEquals("30011 " + user, server.activities().get(0).get("msid").getAsString() + " "
                + server.activities().get(0).get("uuid").getAsString());

        // Clears the recorded requests so the check at the end sees only what the second tap
        // sends.
        server.takeRequests();
        upvote.performClick();
        StartApp.idle();
        assertEquals("Upvote already submitted with this id.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count.getText().toString());
        // Still one activity: the repeat tap adds none and sends no request.
        assertEquals(1, server.activities().size());
        assertTrue(server.takeRequests().isEmpty());
    }

    @Test
    public void anOfflineUpvoteOnAPlaceOpenedOnlineIsTakenOnce() {
        logIn("Nok");
        View upvote = openPlace("3001").findViewById(R.id.upvote_container);
        TextView count = upvote.findViewById(R.id.upvote_count);
        assertEquals("4", count.getText().toString());
        // The network goes off after the place is open, so the count of 4 came from the online
        // load.
        setNetwork(false);

        upvote.performClick();
        StartApp.idle();
        assertEquals("Review upvoted.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count.getText().toString());

        upvote.performClick();
        StartApp.idle();
        // The repeat is refused offline too, leaving the count at 5.
        assertEquals("Upvote already submitted with this id.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count.getText().toString());
    }
}
