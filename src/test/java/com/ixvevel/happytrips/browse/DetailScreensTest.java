/*
 * Robolectric tests that open guide, place, article and itinerary detail screens from home rows.
 * They check text, the action strip, the call picker, bookmarks and a place with no cards.
 * Navigation goes through openRow and tap, and until waits on shown, which yields null while no
 * view shows the text. Actions are observed through Robolectric's record of started activities and
 * dialogs. Bookmarks are read through HTDetailHelper's flag for a kind and an id, compared before
 * and after a click so the tests pass in either starting state.
 */
package com.ixvevel.happytrips.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.ArticleDetailFragment;
import com.ixvevel.happytrips.fragments.GuideDetailFragment;
import com.ixvevel.happytrips.fragments.ItineraryDetailFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.JsonParser;

/** The guide, place, article and itinerary screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends AppTestBase {

    @Test
    public void guideShowsAuthorStoryAndCardsThatOpenTheirDetail() {
        openRow("All Guides");
        tap("A Beach Weekend in Pattaya");
        // Waits for both the author and a card name, since the guide's feed is shown after the
        // screen opens.
        until(() -> shown("Nina Marsh") != null && shown("Blue Crab Kitchen") != null);
        assertTrue(home.getCurrentFragment() instanceof GuideDetailFragment);
        assertTrue(shows("Nina writes about coastal towns for a made-up travel magazine."));
        assertTrue(shows("Two days of sand, seafood and sunsets without leaving the bay."));

        // Tapping a card opens that place's detail, recognised by its address.
        tap("Blue Crab Kitchen");
        until(() -> shown("8 Naklua Soi 3") != null);
        assertTrue(home.getCurrentFragment() instanceof PoiDetailFragment);
    }

    @Test
    public void placeShowsItsFeedAndItsActionsWork() {
        openPlace("Hotels", "Coral Bay Hotel");
        until(() -> shown("12 Beach Road, Central Pattaya") != null);
        // The rating, a meta label and its value, email, credit and a tip from the place feed must
        // each be on screen.
        for (String text : new String[] {"3.5", "Hotel Type", "Resort", "stay@coralbay.example", "Wanderly Editors",
                "Ask for a garden room: they face away from the road and stay cool."}) {
            assertNotNull(text, shown(text));
        }
        // Four stories, most upvoted first: three shown, "More" brings the fourth and "Less" takes
        // it away again.
        String fourth = "Staff will book island ferries at the desk without a fee.";
        // assertNull works here because shown returns null for text that is not displayed.
        assertNull(shown(fourth));
        tap("More");
        assertNotNull(shown(fourth));
        tap("Less");
        assertNull(shown(fourth));

        // Each strip icon starts a chooser, and chosen unwraps it and checks the inner action.
        stripIcon("WWW").performClick();
        assertEquals("http://www.coralbay.example", chosen(Intent.ACTION_VIEW).getDataString());
        stripIcon("Share").performClick();
        assertTrue(chosen(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT).contains("coralbay"));
        stripIcon("Facilities").performClick();
        // Facilities appear in a dialog, whose ll_facility_data view holds the list.
        View facilities = ShadowDialog.getLatestDialog().findViewById(R.id.ll_facility_data);
        assertTrue(shows(facilities, "Swimming Pool"));
        ShadowDialog.getLatestDialog().dismiss();

        // Two numbers: the call action asks which one to dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap("Call");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Item 1 is the second number. The expected data string keeps a space after tel:.
        shadowOf(picker).clickOnItem(1);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: +66 38 000 102", call.getDataString());

        // A bar's meta strip shows its average price of beer.
        openPlace("3008");
        until(() -> shown("120") != null);
        assertNotNull(shown("Average price of beer"));
    }

    @Test
    public void placeWithoutPhoneNumberShowsNoCallAction() {
        openPlace("Restaurants", "Green Leaf Noodle House");
        until(() -> shown("210 Third Road") != null);
        // The fragment's root view is taken once the address shows, when its action views are
        // already laid out.
        View place = home.getCurrentFragment().getView();
        assertNull(shown("Call"));
        // With no phone number, both the Call text and the call_icon view are absent.
        assertEquals(View.GONE, place.findViewById(R.id.call_icon).getVisibility());
        // The map alone takes the floating button.
        assertEquals(View.VISIBLE, place.findViewById(R.id.map_icon).getVisibility());
    }

    @Test
    public void articleShowsStoryImagesCreditsAndAuthor() {
        openRow("Get to know");
        until(() -> shown("Get to know Pattaya") != null);
        assertTrue(home.getCurrentFragment() instanceof ArticleDetailFragment);
        assertTrue(shows("Mai Tran, Local Lens"));
        assertTrue(shows("Songthaews (shared pick-ups) loop the roads all day."));
        assertTrue(shows("Mai grew up by a bay much like this one"));

        // "How to reach" has no home row beside "Get to know"; its menu item opens as the row would.
        ConstantFunction.openListFragment(home, menuItem("How to reach Pattaya"));
        // Waits for one image credit, then checks another credit and the story text.
        until(() -> shown("Bus stop at dawn, by A. Photographer (made up)") != null);
        // The double space after "Image credit:" is part of the expected text.
        assertTrue(shows("Image credit:  Beach Road at dusk, by A. Photographer (made up)"));
        assertTrue(shows("From the airport, shared vans stop at the main hotels on Beach Road."));
    }

    @Test
    public void articleBookmarkIsKeptInTheDatabase() {
        HTDetailHelper details = HTDetailHelper.getInstance(RuntimeEnvironment.getApplication());
        openRow("Get to know");
        until(() -> shown("Get to know Pattaya") != null);
        // 5003 is the article's id. Recording its flag first lets the test pass whether or not a
        // bookmark was left earlier.
        boolean before = details.isModelFlagged("Bookmark", "5003");
        // On the article, the bookmark is an options-menu item on the home activity.
        shadowOf(home).clickMenuItem(R.id.bookmark);
        assertNotEquals(before, details.isModelFlagged("Bookmark", "5003"));

        // Leaving and reopening the article checks that the stored flag is read back into the menu
        // icon.
        home.onBackPressed();
        openRow("Get to know");
        until(() -> shown("Get to know Pattaya") != null);
        View actionBar = home.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The menu item view appears only after the action bar is rebuilt, so the test waits for
        // it.
        until(() -> actionBar.findViewById(R.id.bookmark) != null);
        MenuItem item = ((ActionMenuItemView) actionBar.findViewById(R.id.bookmark)).getItemData();
        // After toggling, the icon is the opposite of the starting state: ic_bookmark_done when it
        // started unmarked, ic_bookmark when it started marked.
        assertEquals(before ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_done,
                shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void itineraryShowsDaysOfTwoCardsWithAgencyLogosAndKeepsItsBookmark() {
        openRow("Itineraries");
        tap("A relaxed plan for a first visit: the bay on day one, the markets and islands on day two.");
        until(() -> shown("Day 2") != null);
        assertTrue(home.getCurrentFragment() instanceof ItineraryDetailFragment);
        // The parent of the Day 1 label is that day's container, so the checks below stay inside
        // day one.
        View day1 = (View) shown("Day 1").getParent();
        assertTrue(shows(day1, "Coral Bay Hotel"));
        assertTrue(shows(day1, "Hilltop Viewpoint"));
        ViewGroup logos = (ViewGroup) day1.findViewById(R.id.left_section).findViewById(R.id.agency_container);
        // Day one's left section shows four agency logos.
        assertEquals(4, logos.getChildCount());

        HTDetailHelper details = HTDetailHelper.getInstance(RuntimeEnvironment.getApplication());
        boolean before = details.isModelFlagged("Bookmark", "4001");
        // Itineraries bookmark through an ImageView with id bookmark, whose drawable switches
        // between bookmark and bookmark_selected.
        ImageView bookmark = (ImageView) home.findViewById(R.id.bookmark);
        bookmark.performClick();
        assertNotEquals(before, details.isModelFlagged("Bookmark", "4001"));
        assertEquals(before ? R.drawable.bookmark_selected : R.drawable.bookmark,
                shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    private void openPlace(String row, String place) {
        openRow(row);
        tap(row);
        tap(place);
    }

    /** The intent inside the chooser the screen started last, checked to carry this action. */
    private Intent chosen(String action) {
        // The screen starts a chooser whose EXTRA_INTENT holds the real intent, and reading the
        // next started activity consumes that start.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    private CityMenuItem menuItem(String name) {
        for (CityMenuItem item : ConstantFunction.getCityData(home).getMenuList()) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        // An unknown name fails the test with the name as its message.
        throw new AssertionError(name);
    }

    @Test
    public void placeWhoseFeedHasNoCardsStillOpens() {
        openHome();
        // A place without stories: the feed sends its detail with an empty card list.
        GuideDetailModel place = new JsonParser().fromJson("{\"msid\":\"3999\",\"title\":\"Quiet Lagoon\",\"Cards\":[]}",
                GuideDetailModel.class);
        PoiDetailFragment screen = new PoiDetailFragment();
        // The model is handed to the fragment before changeFragment shows it.
        screen.setDetailModel(place);
        home.changeFragment(screen);
        // The title appearing shows the screen rendered with no cards.
        until(() -> shown("Quiet Lagoon") != null);
        assertTrue(home.getCurrentFragment() instanceof PoiDetailFragment);
    }
}
