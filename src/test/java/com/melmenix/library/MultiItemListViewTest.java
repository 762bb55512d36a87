/*
 * Tests MultiItemRowAdapter shown through MultiItemListView, which groups a flat item list into
 * rows with a set number of cells and asks a listener for further pages. showInRowsOfTwo builds a
 * resumed activity and an adapter with one AdapterParams of two columns. Its cell callback makes a
 * TextView 40 pixels high per item and its load-more listener records each page number asked for.
 * It then puts the list on screen, runs the main looper so the rows are laid out, and keeps the
 * list in mListView for the test to read. One test checks the row layout and the first page
 * request; the other checks that rebinding the last row does not ask for the same page again.
 */
package com.melmenix.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemListViewTest {

    @Test
    public void laysFiveItemsInRowsOfTwoAndLoadsMoreAtLastRow() {
        final ArrayList<Integer> pages = new ArrayList<Integer>();
        // Five items in two columns make ceil(5 / 2) = 3 rows, holding 2, 2 and 1 cells.
        MultiItemRowAdapter adapter = showInRowsOfTwo(pages, "a", "b", "c", "d", "e");

        ListView listView = mListView.getListView();
        assertEquals(3, adapter.getCount());
        int[] cells = {2, 2, 1};
        for (int row = 0; row < 3; row++) {
            LinearLayout rowView = (LinearLayout) listView.getChildAt(row);
            assertEquals(cells[row], rowView.getChildCount());
        }
        // The last row holds only the fifth item, "e".
        assertEquals("e", ((TextView) ((LinearLayout) listView.getChildAt(2)).getChildAt(0)).getText().toString());
        // Laying out the last row asks for page 1 at once, with no scrolling.
        assertEquals(1, pages.get(0).intValue());
    }

    @Test
    public void rebindingTheLastRowAsksForTheNextPageOnlyOnce() {
        final ArrayList<Integer> pages = new ArrayList<Integer>();
        // Three items give two rows of 2 and 1 cells, and both fit on screen.
        MultiItemRowAdapter adapter = showInRowsOfTwo(pages, "a", "b", "c");

        // Scrolling stops twice with the last row on screen and no new page yet: each stop rebinds
        // every row.
        ListView listView = mListView.getListView();
        for (int i = 0; i < 2; i++) {
            // Reports a scroll stop directly to the adapter's scroll listener, as the list would
            // when a fling ends.
            adapter.getListOnScrollListner().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one request for page 1 after two more rebinds shows that the adapter remembers
        // the page it has already asked for.
        assertEquals(Arrays.asList(1), pages);
    }

    /** The list that showInRowsOfTwo put on screen. */
    private MultiItemListView mListView;

    /** Shows these items in rows of two in mListView; each load-more page is added to pages. */
    private MultiItemRowAdapter showInRowsOfTwo(final ArrayList<Integer> pages, String... items) {
        // setup() drives the activity through create, start and resume so its content view can be
        // laid out.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiListInterfaces.OnMultiListGetViewCalledListner cell = new MultiListInterfaces.OnMultiListGetViewCalledListner() {
            @Override
            public View onGetViewCalled(View convertView, ViewGroup parent, Object dataObject, Boolean isScrolling) {
                TextView textView = new TextView(activity);
                textView.setText((String) dataObject);
                // A small fixed height keeps every row within the screen, so each row exists as a
                // child of the ListView for getChildAt.
                textView.setHeight(40);
                return textView;
            }
        };
        MultiItemRowAdapter adapter = new MultiItemRowAdapter(activity);
        AdapterParams params = new AdapterParams(new ArrayList<String>(Arrays.asList(items)), cell);
        params.setNumOfColumn(2);
        ArrayList<AdapterParams> list = new ArrayList<AdapterParams>();
        list.add(params);
        adapter.setOnLoadMoreListner(new SingleItemListAdapter.MultiListLoadMoreListner() {
            @Override
            public void loadMoreData(int pageNumber) {
                pages.add(pageNumber);
            }
        });
        adapter.setAdapterParams(list);
        mListView = new MultiItemListView(activity);
        mListView.setAdapter(adapter);
        activity.setContentView(mListView.getPopulatedView());
        // Runs the pending layout pass. Until it runs, the ListView has no row children to
        // inspect.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }
}
