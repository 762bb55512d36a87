package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.OnlineMapFragment;
import com.ixvevel.pattaya_guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import replacement.ReplacementServer;
import replacement.StartApp;

/** A section's places on a map, from the section list's map button. */
@RunWith(RobolectricTestRunner.class)
public class SectionMapTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        CityMapTest.grantLocation();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home row with this label, turns to the places tab and returns its map button. */
    static View openSectionPlaces(BaseActivity home, String label) {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_data);
        StartApp.idleUntil(() -> rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.list_text);
            if (text != null && label.equals(text.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        StartApp.idleUntil(() -> home.findViewById(R.id.viewpager) != null);
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        StartApp.idleUntil(() -> pages.getChildCount() > 1 && pages.getChildAt(1).findViewById(R.id.map_icon).isShown());
        return pages.getChildAt(1).findViewById(R.id.map_icon);
    }

    @Test
    public void sectionMapShowsTheSectionsPlaces() {
        BaseActivity home = StartApp.openHome();
        openSectionPlaces(home, "Hotels").performClick();
        GoogleMap map = CityMapTest.waitForMap(home, 2);
        assertTrue(home.getCurrentFragment() instanceof OnlineMapFragment);
        assertTrue(CityMapTest.places(map).keySet().containsAll(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")));
        assertFalse(CityMapTest.places(map).containsKey("Blue Crab Kitchen"));
    }
}
