package com.ixvevel.happytrips.fastfacts;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #5 job 3: the home screen's "Fast Facts" row lists the city's facts. */
@RunWith(RobolectricTestRunner.class)
public class FastFactsTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
    }

    @After
    public void tearDown() {
        FeedManager.getInstance().clearFeedManager();
        server.stop();
    }

    @Test
    public void fastFactsRowListsTheFactsOfTheFeed() {
        BaseActivity home = StartApp.openHome();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_data);
        View[] row = new View[1];
        StartApp.idleUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.list_text);
                if (label != null && label.getText().toString().trim().equals("Fast Facts")) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        StartApp.idleUntil(() -> home.findViewById(R.id.ll_fastfacts) != null
                && ((ViewGroup) home.findViewById(R.id.ll_fastfacts)).getChildCount() > 0);

        assertTrue(server.takeRequests().stream().anyMatch(r -> r.path.equals("/pattaya/fastfacts.cms")));
        String text = StartApp.visibleText(home.findViewById(R.id.ll_fastfacts));
        assertTrue(text, text.startsWith("Country\nThailand (in this made-up guide)\nCurrency\nThai Baht (THB)\n"));
    }
}
