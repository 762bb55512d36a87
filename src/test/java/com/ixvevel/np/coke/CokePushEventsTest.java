/*
 * Tests the push client that CokeManagerUtil.init starts against the test server in mServer.
 * Covered are token registration, receipt of display, silent and unknown pushes with their
 * delivery reports, app events held until a batch of five, and preferences that survive a restart
 * without showing as plain text in their file. The app's started services are not run here on
 * their own. waitFor and runServicesAndIdle repeatedly idle the main looper and call
 * runStartedServices, which builds or reuses each service and gives it its start command.
 * restartProcess must run before init, so each test starts from an empty client.
 */
package com.ixvevel.np.coke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.activity.Splash;
import com.ixvevel.happytrips.utils.CokeManagerUtil;
import com.ixvevel.happytrips.utils.ConstantFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;
import unnamed.CokeManager;
import unnamed.SecuredSharedPreferences;

/**
 * Push registration, push receipt, app events in batches and the secured
 * preferences, run from CokeManagerUtil.init (the app's start) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CokePushEventsTest {

    private ReplacementServer mServer;
    private Application mApp;
    /**
     * Controllers of the services the app started, keyed by class name and reused for later start
     * commands.
     */
    private final Map<String, ServiceController<?>> mServices = new HashMap<>();
    /**
     * Start id passed to startCommand, raised before each use, so the first is 1.
     */
    private int mStartId;

    @Before
    public void setUp() throws Exception {
        // Drops earlier tests' state before the server and the client start.
        restartProcess();
        mServer = ReplacementServer.start();
        mApp = RuntimeEnvironment.getApplication();
        CokeManagerUtil.init(mApp);
        // The start is over once the config is loaded, the push token registered and the services
        // have stopped (a running request service would also send events queued meanwhile).
        waitFor(() -> CokeManager.getInstance().config != null && !uploads("register").isEmpty()
                && servicesStopped());
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        mServer.stop();
    }

    // ---- register for push

    @Test
    public void startRegistersTheGcmTokenWithThePushServer() {
        JsonObject register = uploads("register").get(0);

        // The token stored in the preferences must be the one sent in the register body.
        String stored = prefs().getString("key_gcm_id", null);
        assertNotNull(stored);
        assertEquals(stored, register.getAsJsonObject("body").get("gcmid").getAsString());
        // The token may come before the config, and so before the uid.
        boolean registered = false;
        for (JsonObject device : mServer.pushDevices().values()) {
            // |= keeps true once any device matches, whatever key the server filed it under.
            registered |= device.has("gcmid") && stored.equals(device.get("gcmid").getAsString());
        }
        assertTrue(registered);
    }

    // ---- receive a push

    @Test
    public void displayPushOpensTheLinkSilentPushShowsNothingAndBothReportDelivery() throws Exception {
        push("display", "n-1", "http://www.travelfeeds.example/guide/1");
        // A display push posts notification id 1001.
        Notification notification = shadowOf(notificationManager()).getNotification(1001);
        assertNotNull(notification);
        // The tap intent opens Splash, with the push url in the dl extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://www.travelfeeds.example/guide/1", tap.getStringExtra("dl"));

        for (int i = 2; i <= 5; i++) {
            push("silent", "n-" + i, "");
        }
        // The four silent pushes add no notification.
        assertEquals(1, shadowOf(notificationManager()).size());
        // All five pushes, display and silent, report delivery to the server.
        waitFor(() -> mServer.pushEvents().size() == 5);

        List<JsonObject> events = mServer.pushEvents();
        for (int i = 0; i < 5; i++) {
            assertEquals("notification_delivered", events.get(i).get("mevent").getAsString());
            assertEquals("n-" + (i + 1), events.get(i).get("notificationid").getAsString());
            // Events come in push order: the first has tag display, the rest silent_push.
            assertEquals(i == 0 ? "display" : "silent_push", events.get(i).get("tag").getAsString());
        }
    }

    @Test
    public void pushOfUnknownTypeShowsNothing() throws Exception {
        push("banner", "n-3", "http://www.travelfeeds.example/guide/1");

        assertEquals(0, shadowOf(notificationManager()).size());
        // Nothing is queued either, not even a delivery event.
        assertEquals(0, CokeManager.getInstance().pendingCount("event"));
    }

    // ---- app events in batches

    @Test
    public void appEventsAreSentOnlyAsAFullBatchToTheConfigEndpoint() {
        for (int i = 1; i <= 4; i++) {
            ConstantFunction.sendEventToCoke(mApp, "bookmarked", "guide", "Guide " + i);
        }
        // Two seconds of running services send none of the four events, so fewer than five are
        // held back.
        runServicesAndIdle(2000);
        assertTrue(mServer.pushEvents().isEmpty());

        ConstantFunction.sendEventToCoke(mApp, "bookmarked", "guide", "Guide 5");
        // The fifth event completes the batch, and the waiting events go out.
        waitFor(() -> mServer.pushEvents().size() == 5);

        List<JsonObject> events = mServer.pushEvents();
        for (int i = 0; i < 5; i++) {
            assertEquals("bookmarked", events.get(i).get("mevent").getAsString());
            assertEquals("Guide " + (i + 1), events.get(i).get("label").getAsString());
            // Each event carries the uid stored in the preferences.
            assertEquals(prefs().getString("uid", null), events.get(i).get("uid").getAsString());
        }
        // All five went in a single event upload.
        assertEquals(1, uploads("event").size());
    }

    // ---- secured preferences

    @Test
    public void securedPreferencesSurviveARestartAndAreNotPlainText() throws Exception {
        String uid = prefs().getString("uid", null);
        assertNotNull(uid);
        // commit writes synchronously, so the file holds the value before the restart.
        prefs().edit().putString("key_sso_email", "reader@mail.example").commit();

        // restartProcess clears the cached preference instances, so these reads come from the
        // file.
        restartProcess();
        assertEquals(uid, prefs().getString("uid", null));
        assertEquals("reader@mail.example", prefs().getString("key_sso_email", null));

        // ISO-8859-1 maps each byte to one char, so contains works on whatever bytes the file
        // holds.
        String file = new String(Files.readAllBytes(new File(mApp.getDir("preferences", Context.MODE_PRIVATE),
                "coke_prefs").toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(file.contains("reader@mail.example"));
        assertFalse(file.contains(uid));
        // Key names are hidden as well as the values.
        assertFalse(file.contains("key_sso_email"));
    }

    // ---- helpers

    private SharedPreferences prefs() {
        return SecuredSharedPreferences.getInstance(mApp, "coke_prefs");
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the GCM stand-in hands the app: a RECEIVE broadcast whose "message" is the push JSON. */
    private void push(String type, String id, String url) throws Exception {
        // The type selects the display, silent or unknown handling tested above, and the id comes
        // back as notificationid in the delivery event.
        JSONObject message = new JSONObject().put("coke_times_type", type).put("coke_times_id", id)
                .put("title", "Beach day").put("url", url);
        mApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", message.toString()));
        // Idles the main looper so the receiver has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> uploads(String endpoint) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject upload : mServer.pushUploads()) {
            // Keeps the uploads whose endpoint field matches, in the server's order.
            if (endpoint.equals(upload.get("endpoint").getAsString())) {
                found.add(upload);
            }
        }
        return found;
    }

    private boolean servicesStopped() {
        // True when every controller made so far stopped itself, and also when none was made.
        for (ServiceController<?> controller : mServices.values()) {
            if (!shadowOf(controller.get()).isStoppedBySelf()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the services the app started, as Android would: a running service gets the next start
     * command, one that stopped itself is destroyed and made anew.
     */
    private void runStartedServices() {
        Intent intent;
        // Drains the queue of start intents, including any that a service queued while handling an
        // earlier one.
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> controller = mServices.get(name);
            // A service that stopped itself is destroyed so that a new instance takes the next
            // command.
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                controller = null;
            }
            if (controller == null) {
                try {
                    // Builds the service from the intent's component class and runs its onCreate.
                    controller = Robolectric.buildService(
                            Class.forName(name).asSubclass(android.app.Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    // An unknown class name fails the test.
                    throw new AssertionError(e);
                }
                mServices.put(name, controller);
            }
            // Delivers the intent as a start command, with flags 0 and the next start id.
            controller.withIntent(intent).startCommand(0, ++mStartId);
        }
    }

    private void runServicesAndIdle(long millis) {
        // Runs by wall-clock time: 2000 ms with 50 ms sleeps comes to about 40 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            sleep();
        }
    }

    private void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of about 50 ms, near 15 seconds, stopping early once the condition
        // holds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            sleep();
        }
        // Checked once more, so a condition still false after the last round fails as timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric keeps the app's static state between tests; this drops what a new process would
     * not have: the started client, the config loader and the loaded preference files.
     */
    public static void restartProcess() throws Exception {
        CokeManager manager = CokeManager.getInstance();
        // The private fields are set by reflection, while config and pendingRequests are reachable
        // directly.
        setField(CokeManager.class, manager, "context", null);
        setField(CokeManager.class, manager, "configManager", null);
        manager.config = null;
        manager.pendingRequests.clear();
        // A null target sets the static instance field of ConfigManager.
        setField(Class.forName("unnamed.ConfigManager"), null, "instance", null);
        ((Map<?, ?>) getField(SecuredSharedPreferences.class, "instances")).clear();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object getField(Class<?> type, String name) throws Exception {
        // Reads a static field only, since get is called with null.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
