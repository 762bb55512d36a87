/*
 * Checks that opening the Fast Facts row fills the facts container from the city's fastfacts feed.
 * The test waits for the container's rows, confirms that the test server received that path, and
 * compares the opening label and value pairs of the visible text.
 */
package com.ixvevel.happytrips.fastfacts;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.StartApp;

/** The home screen's "Fast Facts" row lists the city's facts. */
@RunWith(RobolectricTestRunner.class)
public class FastFactsTest extends AppTestBase {

    @Test
    public void fastFactsRowListsTheFactsOfTheFeed() {
        openRow("Fast Facts");
        // findViewById returns null until the screen is shown, so the null check runs before the
        // cast and the child count.
        StartApp.idleUntil(() -> home.findViewById(R.id.ll_fastfacts) != null
                && ((ViewGroup) home.findViewById(R.id.ll_fastfacts)).getChildCount() > 0);

        assertTrue(server.takeRequests().stream().anyMatch(r -> r.path.equals("/pattaya/fastfacts.cms")));
        String text = StartApp.visibleText(home.findViewById(R.id.ll_fastfacts));
        // The whole visible text is the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(text, text.startsWith("Country\nThailand (in this made-up guide)\nCurrency\nThai Baht (THB)\n"));
    }
}
