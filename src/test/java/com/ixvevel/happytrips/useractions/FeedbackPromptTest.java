/*
 * Robolectric tests of the rating prompt the home screen shows after many screen views. setUp
 * opens home and stores a screen_views count of 20. browseAndGoHome clears the recorded dialogs,
 * opens five places and returns home from the drawer. It then gives back the latest alert dialog
 * only if it is still showing, else null. Five stars lead to the store page, fewer stars to a
 * feedback form that stops later prompts, and a cancelled prompt returns only after four more user
 * actions.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.StartApp;

/** The rate-the-app prompt the home screen shows to a frequent user. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest extends AppTestBase {

    @Before
    public void setUp() {
        openHome();
        // Earlier sessions opened 20 screens.
        ConstantFunction.setTypeDownloadStatus(home, "screen_views", 20);
    }

    /** Opens five screens, goes home from the drawer and returns the prompt shown there, if any. */
    private AlertDialog browseAndGoHome() {
        // Clears earlier dialogs so a prompt from a previous call is not mistaken for a new one.
        ShadowAlertDialog.reset();
        for (String place : new String[] {"3001", "3002", "3003", "3004", "3005"}) {
            openPlace(place);
        }
        drawerRow(R.id.home_container);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof HomeBaseFragment);
        // An extra idle lets a prompt posted after the home screen appears get shown.
        StartApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed or cancelled dialog counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void afterTwentyFiveScreensFiveStarsOpenTheStorePage() {
        AlertDialog prompt = browseAndGoHome();
        // 20 earlier screens, the five places and the home screen again.
        assertEquals(26, home.getTotalCount());
        // The prompt shows the app title as its only text.
        assertEquals("Pattaya Travel Guide\n", StartApp.visibleText(prompt.getWindow().getDecorView()));

        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(5f);
        // Setting the rating fires the bar's listener, which thanks the user with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for your feedback. Please take a moment to rate us"));
        // The store page opens after the toast, so the test waits for the started activity.
        StartApp.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvevel.pattaya_guide", store.getDataString());
    }

    @Test
    public void fewerStarsOpenTheFeedbackFormAndThePromptIsNotShownAgain() {
        AlertDialog prompt = browseAndGoHome();
        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(2f);
        // Lets the feedback form replace the prompt before it is read as the latest dialog.
        StartApp.idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.review_text)).setText("More beaches, please.");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isShowing());
        // After feedback is sent, further browsing brings no prompt.
        assertNull(browseAndGoHome());
    }

    @Test
    public void aPromptLeftUnratedComesBackAfterFourActions() {
        // Cancelling leaves the prompt unrated, and browsing straight away does not bring it back.
        browseAndGoHome().cancel();
        assertNull(browseAndGoHome());

        // Four bookmark taps count as the user's actions.
        openPlace("3001");
        // Four taps add and remove the bookmark twice, and each tap counts as one action.
        for (int i = 0; i < 4; i++) {
            stripIcon("Bookmark").performClick();
        }
        // After those four actions the same prompt shows again.
        AlertDialog prompt = browseAndGoHome();
        assertEquals("Pattaya Travel Guide\n", StartApp.visibleText(prompt.getWindow().getDecorView()));
    }
}
