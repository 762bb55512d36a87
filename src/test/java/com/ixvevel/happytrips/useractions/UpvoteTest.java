package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.pattaya_guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #7 job 6: upvoting a place's story card. */
@RunWith(RobolectricTestRunner.class)
public class UpvoteTest {

    private ReplacementServer mServer;
    private BaseActivity mHome;

    @Before
    public void setUp() {
        PlaceScreens.reset();
        mServer = ReplacementServer.start();
        mHome = StartApp.openHome();
    }

    @After
    public void tearDown() {
        PlaceScreens.finish();
        mServer.stop();
    }

    @Test
    public void anUpvoteRaisesTheCountOnceAndASecondIsRefused() {
        String user = PlaceScreens.logIn(mHome, "Nok");
        View upvote = PlaceScreens.openPlace(mHome, "3001").findViewById(R.id.upvote_container);
        TextView count = upvote.findViewById(R.id.upvote_count);
        assertEquals("4", count.getText().toString());

        upvote.performClick();
        StartApp.idleUntil(() -> count.getText().toString().equals("5"));
        assertEquals("Review upvoted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Happy", mServer.activities().get(0).get("type").getAsString());
        assertEquals("30011 " + user, mServer.activities().get(0).get("msid").getAsString() + " "
                + mServer.activities().get(0).get("uuid").getAsString());

        mServer.takeRequests();
        upvote.performClick();
        StartApp.idle();
        assertEquals("Upvote already submitted with this id.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count.getText().toString());
        assertEquals(1, mServer.activities().size());
        assertTrue(mServer.takeRequests().isEmpty());
    }
}
