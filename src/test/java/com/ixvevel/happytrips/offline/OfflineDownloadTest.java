/*
 * Robolectric tests of the offline download started by the home screen's status icon. Most tests
 * click iv_status and run the started DownloadService through runStartedDownload. They then read
 * the results back through ConstantFunction and the database helper singletons: download status 2
 * after success, 0 after a stop or a failure. One test stops the download from the notification's
 * action and downloads again, and one turns the network off and counts the failure alerts across
 * two pause and resume cycles. The last two feed the storage code odd input directly.
 */
package com.ixvevel.happytrips.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.db.helper.GuideMappingHelper;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import replacement.StartApp;
import unnamed.JsonParser;

/** Downloading the city for offline use from the home screen, and stopping a download. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest extends AppTestBase {

    @Test
    public void downloadFromHomeStoresTheCityForOfflineUse() {
        openHome();
        home.findViewById(R.id.iv_status).performClick();
        // The controller of the started service is kept to read its foreground notification and,
        // in the stop test, to destroy it.
        ServiceController<DownloadService> service = runStartedDownload();
        // Runs the work the service posted to the main looper, so the notification and the status
        // bar are up to date before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Notification notification = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Pattaya Travel Guide", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop", notification.actions[0].title.toString());
        View statusBar = home.findViewById(R.id.status_container);
        assertTrue(StartApp.visibleText(statusBar).startsWith("Downloading"));

        // The status bar hides when the download ends, so its disappearance is the point from
        // which the stored data can be checked.
        StartApp.idleUntil(() -> !statusBar.isShown());
        // Status 2 marks a finished download; the stop and failure tests expect 0.
        assertEquals(2, ConstantFunction.getDownloadStatus(home));
        assertTrue(ConstantFunction.getCityMenuListItemData(home, "Hotels in Pattaya").contains("Coral Bay Hotel"));
        assertTrue(ConstantFunction.getCityMenuListItemData(home, "Fast Facts").contains("Thai Baht"));
        assertTrue(HTDetailHelper.getInstance(home).checkIfExist("3001"));
        assertTrue(GuideMappingHelper.getInstance(home).getRelatedMappings("2001").size() > 0);
        // No image mappings are expected to be stored for this test city.
        assertEquals(0, ImageMappingHelper.getInstance(home).getAllImageUrls().size());
        assertTrue(new File(ConstantFunction.getMapResourcePath(home), "pattaya/map.properties").isFile());
        assertTrue(ConstantFunction.getCityMapData(home).getArrayList().size() > 0);
        String text = StartApp.visibleText(home.findViewById(R.id.home_data));
        assertTrue(text, text.contains(home.getString(R.string.available_offline)));
    }

    @Test
    public void stopActionEndsTheDownloadAndALaterDownloadCompletes() throws Exception {
        openHome();
        home.findViewById(R.id.iv_status).performClick();
        ServiceController<DownloadService> service = runStartedDownload();
        // Fires the first notification action, the Stop button checked in the test above, as a tap
        // on it would.
        Shadows.shadowOf(service.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ConstantFunction.getDownloadStatus(home));
        assertFalse(DownloadService.getDownloadInProgress());
        // The application shadow records the stopService call, and its component must name the
        // download service.
        assertEquals(DownloadService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
        // Destroying the controller runs the service's onDestroy, as the system would after the
        // stop.
        service.destroy();
        // The stopped workers end at their next check: wait until no request came for half a second.
        int[] quiet = {0};
        // The counter lives in an array because the lambda cannot assign a local. Each poll that
        // finds no new request adds one, and any request resets it to 0. For example, the polls
        // none, none, request, then ten nones end the wait only after the last ten.
        StartApp.idleUntil(() -> (quiet[0] = server.takeRequests().isEmpty() ? quiet[0] + 1 : 0) >= 10);
        // A stopped download must leave no map folder behind, so the later download starts from
        // nothing.
        assertFalse(new File(home.getFilesDir(), "SKMaps").exists());

        // A second full download must still succeed after the stop.
        downloadCity();
        assertTrue(new File(home.getFilesDir(), "SKMaps/pattaya/map.properties").isFile());
    }

    @Test
    public void aDownloadThatFailsIsToldOfOnceOnTheHomeScreen() {
        openHome();
        // With the network off the download cannot fetch anything and must fail.
        setNetwork(false);
        home.findViewById(R.id.iv_status).performClick();
        runStartedDownload();
        // The download ends by itself on failure; waiting for that avoids reading the status while
        // it is still running.
        StartApp.idleUntil(() -> !DownloadService.getDownloadInProgress());
        assertEquals(0, ConstantFunction.getDownloadStatus(home));

        // Two pause and resume cycles give the home screen two chances to show the failure, and
        // exactly one alert with this text is expected.
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            StartApp.idle();
        }
        assertEquals(1, alertsSaying("The offline download could not be completed. Please try again."));
    }

    @Test
    public void anItemWithoutTitleAndWithAnEmptyCardListDoesNotStopTheRestBeingStored() {
        openHome();
        JsonParser parser = new JsonParser();
        GuideDetailModel bare = parser.fromJson("{\"msid\":\"9001\",\"Cards\":[]}", GuideDetailModel.class);
        GuideDetailModel next = parser.fromJson("{\"msid\":\"9002\",\"title\":\"Next\"}", GuideDetailModel.class);
        HTDetailHelper details = HTDetailHelper.getInstance(home);

        // Both items go in one call, so if the bare first item broke the insert, the second item
        // would be missing too.
        details.insert(new ArrayList<>(Arrays.asList(bare, next)), false);

        assertTrue(details.checkIfExist("9001"));
        assertTrue(details.checkIfExist("9002"));
    }

    @Test
    public void aCityWithoutAGuidesFeedStillStoresItsGuideMapping() {
        openHome();
        // The city's all-guides feed is cleared and the city saved back, so the download runs
        // without that feed.
        CityMenuModel city = ConstantFunction.getCityData(home);
        city.setAllguides("");
        ConstantFunction.setCityData(home, city);

        downloadCity();
        assertTrue(HTDetailHelper.getInstance(home).checkIfExist("3001"));
        // The guide mapping must still be stored even though no guides feed was fetched.
        assertNotNull(GuideMappingHelper.getInstance(home).getGuideMapping("2001"));
    }
}
