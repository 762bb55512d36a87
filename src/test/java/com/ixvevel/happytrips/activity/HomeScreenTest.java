/*
 * Robolectric tests of the home screen after start-up. They cover the rows built from the city
 * feed's menu items, and the drawer with the city name, temperature and fixed rows. A third test
 * covers the row of a menu item that has a count but no name. Rows are read from the home_data
 * container, and labels are collected only from children that have a list_text view. Each test
 * waits on view state, since the feed and weather are filled in after the screen opens.
 */
package com.ixvevel.happytrips.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.StartApp;

/** The start: Splash loads the city feed and opens the home screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {

    @Test
    public void homeShowsOneRowPerShownMenuItemOfTheCityFeed() {
        openHome();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_data);
        // Waits until the container holds more than one child, so the feed rows are present before
        // they are read.
        StartApp.idleUntil(() -> rows.getChildCount() > 1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.list_text);
            // Children without a list_text view are not labelled menu rows and are skipped.
            if (label != null) {
                labels.add(label.getText().toString().trim());
            }
        }
        // "Weekend trips" has status "false"; "How to reach" gives way to "Get to know".
        assertEquals(Arrays.asList("All Guides", "Hotels", "Restaurants", "Things to do", "Places to visit",
                "Shopping", "Nightlife", "Itineraries", "Get to know", "Fast Facts"), labels);
    }

    @Test
    public void drawerShowsCityWeatherAndRowsAndHomeReturnsHome() {
        openHome();
        View drawer = openDrawer();
        TextView temp = (TextView) drawer.findViewById(R.id.temp);
        StartApp.idleUntil(() -> temp.getText().length() > 0);
        // The temperature starts with an optional minus and at least one digit; anything may
        // follow.
        assertTrue(temp.getText().toString().matches("-?\\d+.*"));
        String text = StartApp.visibleText(drawer);
        assertTrue(text, text.contains("Pattaya"));
        for (String row : new String[] {"Home", "Bookmarks", "City Map", "Near Me", "Guides"}) {
            assertTrue(row, text.contains(row));
        }

        // Settings replaces the home fragment, and the Home row must bring HomeBaseFragment back.
        drawer.findViewById(R.id.settings_container).performClick();
        StartApp.idleUntil(() -> !(home.getCurrentFragment() instanceof HomeBaseFragment));
        drawer.findViewById(R.id.home_container).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof HomeBaseFragment);
    }

    @Test
    public void menuItemWithACountButNoNameStillGetsARow() {
        openHome();
        CityMenuModel city = ConstantFunction.getCityData(home);
        CityMenuItem nameless = new CityMenuItem();
        // Status "true" marks the item as shown, the opposite of the hidden "Weekend trips". The
        // icon is taken from the first menu item so the new item carries one the feed already
        // uses.
        nameless.setStatus("true");
        nameless.setCount("5");
        nameless.setIcon(city.getMenuList().get(0).getIcon());
        city.getMenuList().add(nameless);
        // The changed model is stored back and the home fragment reopened, so the extra row comes
        // from the stored city data.
        ConstantFunction.setCityData(home, city);

        ConstantFunction.openHomeFragment(home);
        StartApp.idle();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_data);
        StartApp.idleUntil(() -> rows.getChildCount() > 1);
        // The nameless item was appended to the end of the menu list, so its row is the last
        // child.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        TextView count = (TextView) last.findViewById(R.id.list_item_count);
        assertEquals("5", count.getText().toString());
        // The count stays visible even though the item has no name.
        assertEquals(View.VISIBLE, count.getVisibility());
    }
}
