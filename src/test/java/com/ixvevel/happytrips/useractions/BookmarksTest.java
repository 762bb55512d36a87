/*
 * Robolectric tests of bookmarking places, articles and itineraries and of the bookmarks grid
 * reached from the drawer. setUp opens home before each test. bookmark opens a place by msid and
 * taps its Bookmark strip icon. drawerCount reads the drawer's count badge, or an empty string
 * while the badge is hidden. cells walks the current fragment's view tree and collects the parent
 * of every shown container view in tree order, and grid wraps that walk. openItem opens an article
 * or itinerary from a link string and waits for a new screen showing its title.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.DetailGridViewFragment;
import com.ixvevel.happytrips.fragments.ItineraryDetailFragment;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.views.BookmarksDetailGridItemView;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import replacement.StartApp;

/** Bookmarking places, articles and itineraries (kept on the device) and the bookmarks screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends AppTestBase {

    @Before
    public void setUp() {
        openHome();
    }

    private void bookmark(String msid) {
        openPlace(msid);
        stripIcon("Bookmark").performClick();
        // Lets the bookmark change and its toast finish before the caller checks them.
        StartApp.idle();
    }

    private String drawerCount() {
        View count = home.findViewById(R.id.places_count);
        // A hidden badge reads as "", which is what zero bookmarks look like.
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    @Test
    public void bookmarkingAPlaceIsCountedInTheDrawerWithoutLogin() {
        bookmark("3001");
        assertEquals("Place added to your bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals("1", drawerCount());

        // A second tap on the same icon removes the bookmark.
        stripIcon("Bookmark").performClick();
        StartApp.idle();
        assertEquals("Place removed from your bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals("", drawerCount());
        // Neither tap sent any activity to the test server.
        assertTrue(server.activities().isEmpty());
    }

    /** The grid's cells (their tap targets), in order. */
    private static void cells(View view, List<View> out) {
        // The parent of each shown container is the cell that takes taps; hidden containers are
        // skipped.
        if (view.getId() == R.id.container && view.isShown()) {
            out.add((View) view.getParent());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cells(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private List<View> grid() {
        List<View> out = new ArrayList<>();
        cells(home.getCurrentFragment().getView(), out);
        return out;
    }

    /** Opens an article or itinerary as a link to it does and waits until it shows its title. */
    private void openItem(String link, String title) {
        // The current fragment is kept so the wait can tell when a new screen has replaced it.
        BaseFragment before = home.getCurrentFragment();
        ConstantFunction.parseSharedURL(home, link);
        // Both a new fragment and the title are required, so the old screen cannot satisfy the
        // wait.
        StartApp.idleUntil(() -> home.getCurrentFragment() != before
                && StartApp.visibleText(home.getCurrentFragment().getView()).contains(title));
    }

    @Test
    public void deletingTwoOfThreeBookmarksLeavesOneThatOpensItsScreen() {
        bookmark("3001");
        openItem("as5002", "Ten Things to Eat by the Sea");
        // The article is bookmarked through its action-bar menu item, while the itinerary below
        // uses a click on the same id.
        shadowOf(home).clickMenuItem(R.id.bookmark);
        openItem("is4001", "Two Easy Days in Pattaya");
        click(R.id.bookmark);
        assertEquals("3", drawerCount());

        drawerRow(R.id.bookmark);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof DetailGridViewFragment && grid().size() == 3);
        // The grid lists the newest bookmark first.
        assertEquals("Two Easy Days in Pattaya\nTen Things to Eat by the Sea\nCoral Bay Hotel\n",
                StartApp.visibleText(home.getCurrentFragment().getView()));

        // A long press selects cell 1, the article, and the delete mark on cell 2, the hotel,
        // selects a second, so the button reads (2).
        grid().get(1).performLongClick();
        grid().get(2).findViewById(R.id.delete).performClick();
        StartApp.idle();
        assertTrue(StartApp.visibleText(home.getCurrentFragment().getView()).endsWith("Delete selected (2)\n"));
        click(R.id.delete_selected_items);

        // Only the itinerary remains, and the drawer count drops to one.
        assertEquals("Two Easy Days in Pattaya\n", StartApp.visibleText(home.getCurrentFragment().getView()));
        assertEquals("1", drawerCount());
        grid().get(0).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof ItineraryDetailFragment);
    }

    @Test
    public void aBookmarkWithAnEmptyCardListShowsItsOwnTitle() {
        GuideDetailModel item = new GuideDetailModel();
        // Msid is written by reflection rather than through a setter.
        ReflectionHelpers.setField(item, "Msid", "3001");
        item.setTitle("Coral Bay Hotel");
        item.setCards(new ArrayList<GuideDetailModel>());

        // With a null convert view, a fresh cell is built for the item.
        View cell = new BookmarksDetailGridItemView(home, new DetailGridViewFragment())
                .onGetViewCalled(null, new FrameLayout(home), item, false);
        assertEquals("Coral Bay Hotel", ((TextView) cell.findViewById(R.id.city_name)).getText().toString());
    }
}
