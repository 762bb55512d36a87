/*
 * Robolectric tests that submit a query through the home action bar's SearchView and check the
 * search screen. search opens home and taps the search item. It finds the SearchView by walking
 * the window's view tree, submits the query and waits for SearchFragment. The first test also
 * checks the request sent to the test server and the tabs shown. The second checks the no-results
 * text and that the tabs stay hidden.
 */
package com.ixvevel.happytrips.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.SearchFragment;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.StartApp;

/** The search item of the home screen's action bar opens the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void queryFromTheSearchItemShowsTabsOfTheMatchingLists() {
        search("beach");
        View tabs = home.findViewById(R.id.sliding_tabs);
        // Waits until the tabs are shown and the pager has text, since the results arrive after
        // the fragment opens.
        StartApp.idleUntil(() -> tabs.isShown() && StartApp.visibleText(home.findViewById(R.id.viewpager)).length() > 0);

        // The query and the city are sent wrapped in double quotes, so the parameters are compared
        // with their quotes.
        assertTrue(server.takeRequests().stream().anyMatch(r -> r.path.equals("/feeds/searchfeeds.cms")
                && r.param("query").equals("\"beach\"") && r.param("datavalue").equals("\"pattaya\"")));
        // The made-up city has a beach hotel and beach guides but no beach article.
        assertEquals("PLACES\nGUIDES\n", StartApp.visibleText(tabs));
        assertTrue(StartApp.visibleText(home.findViewById(R.id.viewpager)).contains("Coral Bay Hotel"));
    }

    @Test
    public void queryWithNoMatchShowsTheNoResultsText() {
        search("zzzqqq");
        View noResults = home.findViewById(R.id.no_search_data);
        StartApp.idleUntil(noResults::isShown);

        // The quoted query is shown back inside the message.
        assertEquals("No results available for \"zzzqqq\"\n", StartApp.visibleText(noResults));
        assertFalse(home.findViewById(R.id.sliding_tabs).isShown());
    }

    /** Starts the app, opens the search box of the action bar and submits the query. */
    private void search(String query) {
        openHome();
        home.findViewById(R.id.search).performClick();
        StartApp.idle();
        // Passing true submits the query, as pressing enter in the box would.
        searchBox(home.getWindow().getDecorView()).setQuery(query, true);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof SearchFragment);
    }

    /**
     * Depth-first search that returns the first SearchView under view, or null if there is none.
     */
    private static SearchView searchBox(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // search without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
