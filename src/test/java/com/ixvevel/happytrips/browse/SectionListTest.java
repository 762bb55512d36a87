package com.ixvevel.happytrips.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.GuideListFragment;
import com.ixvevel.happytrips.fragments.GuidePoiListFragment;
import com.ixvevel.happytrips.fragments.GuidePoiListFragmentLollipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A home row opens its section list or its guides list. */
@RunWith(RobolectricTestRunner.class)
public class SectionListTest extends AppTestBase {

    @Test
    public void sectionShowsGuidesThenPlacesTwoByTwo() {
        openRow("Hotels");
        until(() -> shown("Two days of sand, seafood and sunsets without leaving the bay.") != null);
        assertTrue(home.getCurrentFragment() instanceof GuidePoiListFragmentLollipop);
        assertTrue(shows("Hotels in Pattaya: 2 places and 1 guides"));

        tap("Hotels");
        until(() -> shown("Coral Bay Hotel") != null && shown("Jomtien Palm Inn") != null);
        assertSame(row(shown("Coral Bay Hotel")), row(shown("Jomtien Palm Inn")));
    }

    @Test
    public void rowWithoutTemplateOpensTheOlderSectionList() {
        openRow("Itineraries");
        until(() -> shown("A relaxed plan for a first visit: the bay on day one, the markets and islands on day two.") != null);
        assertTrue(home.getCurrentFragment() instanceof GuidePoiListFragment);
        assertTrue(shows("Itineraries: 0 places and 1 guides"));
    }

    @Test
    public void onePageSectionShowsItsOddLastPlace() {
        // Places to visit: one place on a single page.
        openRow("Places to visit");
        tap("Places to visit");
        until(() -> shown("Hilltop Viewpoint") != null);
    }

    @Test
    public void secondPageOfASectionArrivesOnScrollingToTheEnd() {
        // Shopping: a guide, a market and 84 stalls at 80 a page; the first page ends at stall 78.
        openRow("Shopping");
        tap("Shopping");
        until(() -> shown("Floating Craft Market") != null);
        ListView places = (ListView) row(shown("Floating Craft Market")).getParent();
        assertNotNull(received("section=shopping&city=pattaya&feedtype=sjson&ppg=80&pg=1"));
        int firstPageRows = places.getAdapter().getCount();

        until(() -> {
            places.setSelection(places.getAdapter().getCount() - 1);
            return shown("Night Market Stall 84") != null;
        });
        assertNotNull(received("ppg=80&pg=2"));
        // Page two's six stalls and the two held back at the ends of the pages fill four more rows.
        assertEquals(firstPageRows - 1 + 4, places.getAdapter().getCount());
        assertNotNull(shown("Night Market Stall 83"));
        // The places keep the feed's order: the last row holds stall 84 alone.
        assertSame(places.getChildAt(places.getChildCount() - 1), row(shown("Night Market Stall 84")));
        assertNull(received("pg=3"));
    }

    @Test
    public void guidesListShowsTheCityGuides() {
        openRow("All Guides");
        until(() -> shown("A Beach Weekend in Pattaya") != null);
        assertTrue(home.getCurrentFragment() instanceof GuideListFragment);
        ListView guides = (ListView) row(shown("A Beach Weekend in Pattaya")).getParent();
        assertEquals(4, guides.getAdapter().getCount());
        // "All Guides" asks for the city's featured list in one piece.
        assertNotNull(received("section=guides&query=pattaya&feedtype=sjson"));
        assertNull(received("pg="));
    }

    /** The list row holding the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
