/*
 * Tests FeedManager against a MockWebServer. It checks that a GET is parsed into a CityMenuModel
 * and then served from the database store once the memory caches are emptied, that a 404 comes
 * back as the status code of a failed response, and that removeCallBacks drops the callback of a
 * pending request. setUp prepares the FeedManager singleton as the app's start does, and tearDown
 * clears it so no state carries into the next test. The get helper sends a request and drives the
 * main looper until the callback built by into has filled the one-slot result array.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvevel.happytrips.models.CityMenuModel;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedManagerTest {

    // CityMenuModel reads "gn" through @JsonFieldName(value=); the item icon's ImageUrlModel reads
    // "hdpi" through @JsonFieldName(name=).
    private static final String CITY_FEED = "{\"city\":\"Pattaya\",\"gn\":\"Pattaya Guide\","
            + "\"items\":[{\"name\":\"Fast Facts\",\"status\":\"true\",\"icon\":{\"hdpi\":\"http://img.example/ff.png\"}}]}";

    private MockWebServer mServer;
    /**
     * The FeedManager singleton is shared by all tests in the process, which is why tearDown calls
     * clearFeedManager.
     */
    private FeedManager mFeedManager;

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start does.
        mFeedManager = FeedManager.getInstance();
        mFeedManager.initDBHelper(app);
        mFeedManager.checkSetCache(app);
    }

    @After
    public void tearDown() throws Exception {
        mFeedManager.clearFeedManager();
        mServer.shutdown();
    }

    private FeedResponse get(FeedParams.GetParamBuilder builder, final FeedResponse[] result) {
        FeedParams params = builder.build();
        mFeedManager.executeRequest(params);
        // Gives up after 400 turns of about 10 ms each, roughly 4 seconds. If no answer arrives it
        // returns null, and the caller's next assertion fails with a NullPointerException.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            // The callback is posted to the main looper, which Robolectric does not run by itself,
            // so each turn drains it explicitly.
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return result[0];
    }

    /**
     * The one-slot array works as an out-parameter, because the anonymous callback can only
     * capture an effectively final reference. The cast assumes every response a GET delivers is a
     * FeedResponse.
     */
    private static FeedManager.OnDataProcessed into(final FeedResponse[] result) {
        return new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                result[0] = (FeedResponse) response;
            }
        };
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of letting the wait loop go on
            // silently.
            throw new AssertionError(e);
        }
    }

    @Test
    public void getIsParsedThenServedFromDbWithinCacheTime() {
        mServer.enqueue(new MockResponse().setBody(CITY_FEED));
        String url = mServer.url("/cityfeed.json").toString();

        FeedResponse[] first = new FeedResponse[1];
        get(new FeedParams.GetParamBuilder(url, into(first)).setModelClassForJson(CityMenuModel.class), first);
        assertTrue(first[0].hasSucceeded());
        assertFalse(first[0].isDataFromCache());
        CityMenuModel model = (CityMenuModel) first[0].getBusinessObj();
        assertEquals("Pattaya Guide", model.getGuideName());
        assertEquals("http://img.example/ff.png", model.getMenuList().get(0).getIcon().getHdpi());

        // A fresh process has empty memory caches, so the next request goes to FeedDBHelper.
        FeedManager.hmpCache.clear();
        FeedManager.hmpUrlTimeStamp.clear();
        FeedResponse[] second = new FeedResponse[1];
        get(new FeedParams.GetParamBuilder(url, into(second)).setModelClassForJson(CityMenuModel.class), second);
        assertTrue(second[0].hasSucceeded());
        // isDataFromCache together with the city read back shows the model was rebuilt from the
        // stored data.
        assertTrue(second[0].isDataFromCache());
        assertEquals("Pattaya", ((CityMenuModel) second[0].getBusinessObj()).getCity());
        // One request in total shows that the second GET never reached the network.
        assertEquals(1, mServer.getRequestCount());
    }

    @Test
    public void notFoundGivesTheHttpStatusAsErrorCode() {
        mServer.enqueue(new MockResponse().setResponseCode(404));
        FeedResponse[] result = new FeedResponse[1];
        get(new FeedParams.GetParamBuilder(mServer.url("/missing.json").toString(), into(result))
                .setModelClassForJson(CityMenuModel.class), result);
        assertFalse(result[0].hasSucceeded());
        // The HTTP status of the failed fetch is passed through unchanged as the response's status
        // code.
        assertEquals(404, result[0].getStatusCode());
    }

    @Test
    public void removeCallBacksDropsPendingCallback() throws Exception {
        // One response for the request whose callback is removed and one for the control request.
        mServer.enqueue(new MockResponse().setBody(CITY_FEED));
        mServer.enqueue(new MockResponse().setBody(CITY_FEED));
        FeedResponse[] removed = new FeedResponse[1];
        mFeedManager.executeRequest(new FeedParams.GetParamBuilder(mServer.url("/a.json").toString(), into(removed))
                .setModelClassForJson(CityMenuModel.class).setActivityTaskId(77).build());
        // Called right after executeRequest and before the main looper is idled, so the callback
        // cannot have been delivered yet.
        mFeedManager.removeCallBacks(77);
        // Waits up to 10 seconds for the first request to reach the server. Removing the callback
        // therefore does not stop the request itself.
        assertNotNull(mServer.takeRequest(10, TimeUnit.SECONDS));

        // A later request without a task id still gets its callback.
        FeedResponse[] control = new FeedResponse[1];
        get(new FeedParams.GetParamBuilder(mServer.url("/b.json").toString(), into(control))
                .setModelClassForJson(CityMenuModel.class), control);
        assertTrue(control[0].hasSucceeded());
        // About half a second more of looper turns gives a callback that was still registered time
        // to arrive before null is asserted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertNull(removed[0]);
    }
}
