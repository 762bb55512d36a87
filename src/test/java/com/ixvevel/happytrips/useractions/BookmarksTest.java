package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.DetailGridViewFragment;
import com.ixvevel.happytrips.fragments.ItineraryDetailFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #7 jobs 1 and 2: bookmarking places, articles and itineraries (kept on the device) and the bookmarks screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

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

    private void bookmark(String msid) {
        PlaceScreens.openPlace(mHome, msid);
        PlaceScreens.stripIcon(mHome, "Bookmark").performClick();
        StartApp.idle();
    }

    private String drawerCount() {
        View count = mHome.findViewById(R.id.places_count);
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    @Test
    public void bookmarkingAPlaceIsCountedInTheDrawerWithoutLogin() {
        bookmark("3001");
        assertEquals("Place added to your bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals("1", drawerCount());

        PlaceScreens.stripIcon(mHome, "Bookmark").performClick();
        StartApp.idle();
        assertEquals("Place removed from your bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals("", drawerCount());
        assertTrue(mServer.activities().isEmpty());
    }

    /** The grid's cells (their tap targets), in order. */
    private static void cells(View view, List<View> out) {
        if (view.getId() == R.id.container && view.isShown()) {
            out.add((View) view.getParent());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cells(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private List<View> grid() {
        List<View> out = new ArrayList<>();
        cells(mHome.getCurrentFragment().getView(), out);
        return out;
    }

    /** Opens an article or itinerary as a link to it does and waits until it shows its title. */
    private void openItem(String link, String title) {
        BaseFragment before = mHome.getCurrentFragment();
        ConstantFunction.parseSharedURL(mHome, link);
        StartApp.idleUntil(() -> mHome.getCurrentFragment() != before
                && StartApp.visibleText(mHome.getCurrentFragment().getView()).contains(title));
    }

    @Test
    public void deletingTwoOfThreeBookmarksLeavesOneThatOpensItsScreen() {
        bookmark("3001");
        openItem("as5002", "Ten Things to Eat by the Sea");
        shadowOf(mHome).clickMenuItem(R.id.bookmark);
        openItem("is4001", "Two Easy Days in Pattaya");
        PlaceScreens.tap(mHome, R.id.bookmark);
        assertEquals("3", drawerCount());

        PlaceScreens.openDrawerRow(mHome, R.id.bookmark);
        StartApp.idleUntil(() -> mHome.getCurrentFragment() instanceof DetailGridViewFragment && grid().size() == 3);
        assertEquals("Two Easy Days in Pattaya\nTen Things to Eat by the Sea\nCoral Bay Hotel\n",
                StartApp.visibleText(mHome.getCurrentFragment().getView()));

        grid().get(1).performLongClick();
        grid().get(2).findViewById(R.id.delete).performClick();
        StartApp.idle();
        assertTrue(StartApp.visibleText(mHome.getCurrentFragment().getView()).endsWith("Delete selected (2)\n"));
        PlaceScreens.tap(mHome, R.id.delete_selected_items);

        assertEquals("Two Easy Days in Pattaya\n", StartApp.visibleText(mHome.getCurrentFragment().getView()));
        assertEquals("1", drawerCount());
        grid().get(0).performClick();
        StartApp.idleUntil(() -> mHome.getCurrentFragment() instanceof ItineraryDetailFragment);
    }
}
