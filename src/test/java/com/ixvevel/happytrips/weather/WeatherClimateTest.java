/*
 * Tests the weather pages opened from the drawer's weather row. The first test reads the five-day
 * forecast, then opens the climate page and checks its header and the single "Best" overview page.
 * The second test removes the climate entry from the stored city data and checks that only one
 * page remains and the annual row is hidden. The third test cuts the server and the network, and
 * checks that the wait dialog closes once the no-connection toast shows. shown and text are small
 * lookups used by these checks.
 */
package com.ixvevel.happytrips.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.WeatherFragment;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

import replacement.StartApp;
import unnamed.JsonParser;

/** The drawer's weather row opens the forecast page and the climate page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherClimateTest extends AppTestBase {

    @Test
    public void drawerWeatherShowsTheForecastThenTheClimateOfTheYear() {
        openHome();
        home.findViewById(R.id.weather_container).performClick();
        // The forecast rows are added after the data arrives, so shown waits for the container and
        // the next line waits for its children.
        ViewGroup days = (ViewGroup) shown(home, R.id.forecast_days);
        StartApp.idleUntil(() -> days.getChildCount() > 0);

        // Five days from today in the city's time zone, as the forecast feed gives them.
        String today = LocalDate.now(ZoneId.of("Asia/Bangkok")).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertEquals(5, days.getChildCount());
        assertEquals(today, text(days.getChildAt(0), R.id.forecast_weekday));
        // Low and high, as in "33°C / 26°C"; only the shape is checked, not the values.
        assertTrue(text(days.getChildAt(0), R.id.forecast_temperature).matches("\\d+°C / \\d+°C"));
        // current_temperature is looked up from the window's decor view, outside the forecast
        // list.
        assertTrue(text(home.getWindow().getDecorView(), R.id.current_temperature).matches("\\d+°C"));

        home.findViewById(R.id.annual_container).performClick();
        ViewPager overview = (ViewPager) shown(home, R.id.climate_pager);
        // An adapter on the climate pager shows that the climate data has loaded.
        StartApp.idleUntil(() -> overview.getAdapter() != null);

        // The outer pager has moved to page 1, after the forecast page at 0.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Pattaya", text(home.getWindow().getDecorView(), R.id.guide_name));
        assertEquals(home.getDate(), text(home.getWindow().getDecorView(), R.id.date_text));
        // The months feed the graph; of the named periods only "Best" becomes a page ("Overview" is left out).
        assertEquals(1, overview.getAdapter().getCount());
        assertEquals("Best", text(overview, R.id.climate_overview_title));
        assertTrue(text(overview, R.id.climate_overview_content).startsWith("November to February"));
        // One dot for each overview page.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    @Test
    public void climatePageIsLeftOutWhenTheCityFeedHasNoClimateUrl() {
        openHome();
        JsonParser parser = new JsonParser();
        // City data is round-tripped through JSON so one field can be dropped and the model
        // rebuilt without it.
        JsonObject feed = parser.fromJson(parser.toJson(ConstantFunction.getCityData(home)), JsonObject.class);
        feed.remove("climate");
        ConstantFunction.setCityData(home, parser.fromJson(feed.toString(), CityMenuModel.class));

        home.findViewById(R.id.weather_container).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof WeatherFragment);
        // The extra idle lets the fragment finish building its pages after it becomes current.
        StartApp.idle();

        // One page, where the first test moves between two.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.annual_container).getVisibility());
    }

    @Test
    public void weatherWithoutNetworkSaysSoAndLeavesNoWaitDialog() {
        openHome();
        // Both the server and the network are off, so the request fails either way.
        server.stop();
        setNetwork(false);
        home.findViewById(R.id.weather_container).performClick();
        // The dialog is caught while it is up and kept, since a later dialog would replace the
        // latest one.
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog wait = ShadowDialog.getLatestDialog();
        StartApp.idleUntil(() -> "No internet connection. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
        // One more idle, so that any dismissal queued after the toast runs before the check.
        StartApp.idle();

        assertFalse(wait.isShowing());
    }

    /** Idles until the screen holds the view. */
    private static View shown(BaseActivity home, int id) {
        // A one-element array lets the lambda store the found view, since a lambda cannot assign a
        // local.
        View[] view = new View[1];
        StartApp.idleUntil(() -> (view[0] = home.findViewById(id)) != null);
        return view[0];
    }

    private static String text(View parent, int id) {
        // A missing or non-text view fails with an exception instead of returning null.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
