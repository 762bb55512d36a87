/*
 * Tests the reviews list of a place and of an article, and writing a review. A review is written
 * by pressing write_review twice: once on the place to reach the list, once on the list to reach
 * the editor. It is then submitted, and the test waits for the list to return. Online tests check
 * the toast, the list text and the fields of the comment the server received. The offline test
 * checks that the review is kept on the device, listed first and never posted. postReview wraps
 * the online steps for the two tests that check special characters in the name and the text.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.fragments.PoiReviewFragment;
import com.ixvevel.happytrips.fragments.PoiReviewListFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.StartApp;

/** Reading the reviews of a place or article and writing one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest extends AppTestBase {

    @Before
    public void setUp() {
        openHome();
    }

    @Test
    public void theReviewsShowAndAWrittenReviewIsPostedAsTheUser() {
        String user = logIn("Nok");
        openPlace("3001");

        // The same write_review id opens the reviews list from the place and then the editor from
        // the list.
        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);
        // Visible text gives the header and then each review as name, date and text, one per line.
        assertEquals("Write a review\nMarco\n2015-05-20\nGood breakfast; the road side rooms are noisy.\n"
                        + "Priya\n2015-05-02\nClean rooms and a calm pool. Would stay again.\n",
                StartApp.visibleText(home.getCurrentFragment().getView()));

        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewFragment);
        ((EditText) home.findViewById(R.id.review_text)).setText("Lovely pool, friendly staff.");
        click(R.id.submit_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);

        assertEquals("Review submitted successfully.", ShadowToast.getTextOfLatestToast());
        // The toast can come before the reloaded list shows the new review, so this waits for its
        // text.
        StartApp.idleUntil(() -> StartApp.visibleText(home.getCurrentFragment().getView()).contains("Lovely pool, friendly staff."));
        JsonObject posted = server.comments().get(0);
        // Reviews are posted under the place id 3001, not the card msid 30011 the rating and
        // upvote tests use. The name, the user id logIn returned and the text go with it.
        assertEquals("3001 Nok " + user + " Lovely pool, friendly staff.", posted.get("msid").getAsString() + " "
                + posted.get("fromname").getAsString() + " " + posted.get("userid").getAsString() + " "
                + posted.get("message").getAsString());
    }

    @Test
    public void offlineAWrittenReviewIsKeptAndListedFirst() {
        logIn("Nok");
        openPlace("3001");
        // The city is downloaded and the network goes off.
        ConstantFunction.setTypeDownloadStatus(home, "key_status_download", 2);
        setNetwork(false);

        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);
        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewFragment);
        ((EditText) home.findViewById(R.id.review_text)).setText("Quiet rooms at the back.");
        click(R.id.submit_review);
        // Asserted straight after the click, with no wait, unlike the online test.
        assertEquals("Review saved successfully.", ShadowToast.getTextOfLatestToast());
        // The list is reached again from the place screen, so it is built anew before it is read.
        home.onBackPressed();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiDetailFragment);

        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);
        // The user's unsent review (name, time, text) comes before the others.
        String shown = StartApp.visibleText(home.getCurrentFragment().getView());
        assertTrue(shown, shown.startsWith("Write a review\nNok\n") && shown.contains("\nQuiet rooms at the back.\nMarco\n"));
        // No comment reached the server while offline.
        assertTrue(server.comments().isEmpty());
    }

    @Test
    public void anArticleShowsItsReviewsFromTheServer() {
        // Held so the wait below can tell the article screen from the fragment it replaces.
        BaseFragment before = home.getCurrentFragment();
        ConstantFunction.parseSharedURL(home, "as5001");
        StartApp.idleUntil(() -> home.getCurrentFragment() != before
                && StartApp.visibleText(home.getCurrentFragment().getView()).contains("How to reach Pattaya"));

        // An article's reviews open from the comment menu item instead of a write_review button.
        shadowOf(home).clickMenuItem(R.id.comment);
        // Waits for Ravi because the list fills in after the server answers; the exact match below
        // then also shows that there is no other review.
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment
                && StartApp.visibleText(home.getCurrentFragment().getView()).contains("Ravi"));
        assertEquals("Write a review\nRavi\n2015-02-14\nThe van from the airport was easy to find.\n",
                StartApp.visibleText(home.getCurrentFragment().getView()));
    }

    /** Writes a review of place 3001 from its reviews list and waits for the list to come back. */
    private void postReview(String text) {
        openPlace("3001");
        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);
        click(R.id.write_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewFragment);
        ((EditText) home.findViewById(R.id.review_text)).setText(text);
        click(R.id.submit_review);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiReviewListFragment);
    }

    @Test
    public void aReviewIsPostedForAUserWhoseNameHoldsADollarSign() {
        // This logIn takes an email and a display name; the posted fromname must keep the dollar
        // sign as typed.
        logIn("sam@mail.test", "Sam $5");
        postReview("Lovely pool.");
        assertEquals("Sam $5", server.comments().get(0).get("fromname").getAsString());
    }

    @Test
    public void aReviewWithAnAmpersandAndAnEqualsSignIsPostedWhole() {
        logIn("Nok");
        // The message must arrive with the ampersand and the equals sign intact, not cut at
        // either.
        postReview("Pool & spa: 10/10, price = fair.");
        assertEquals("Pool & spa: 10/10, price = fair.", server.comments().get(0).get("message").getAsString());
    }
}
