package com.ixvevel.happytrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import replacement.ReplacementServer;
import replacement.StartApp;

/**
 * What the app's tests share: a replacement server and fresh app singletons per test, and the
 * steps a user takes: home rows, the drawer, shown text, places, logging in, the network.
 */
public abstract class AppTestBase {

    protected ReplacementServer server;
    protected BaseActivity home;
    private boolean mNetworkOff;
    private final List<String> mUrls = new ArrayList<>();

    @Before
    public void startServer() {
        forgetSingletons();
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        if (mNetworkOff) {
            setNetwork(true);
        }
        FeedManager.getInstance().clearFeedManager();
        forgetSingletons();
        server.stop();
    }

    /**
     * Forgets what the app's singletons keep between tests: the signed-in user and the context its
     * cache is written to, and the stored-items helper, which holds the database and the screen of
     * the test that made it.
     */
    private static void forgetSingletons() {
        SSOManager.getInstance().logout(RuntimeEnvironment.getApplication(), isLoggedOut -> { });
        ReflectionHelpers.setField(SSOManager.getInstance(), "mApplicationContext", null);
        ReflectionHelpers.setStaticField(HTDetailHelper.class, "mHtDetailHelper", null);
        ReflectionHelpers.setStaticField(HTDetailHelper.class, "mDB", null);
    }

    protected BaseActivity openHome() {
        home = StartApp.openHome();
        return home;
    }

    /** Taps the home row with this label once the home screen shows it (starting the app first if needed). */
    protected void openRow(String label) {
        if (home == null) {
            openHome();
        }
        StartApp.idleUntil(() -> {
            if (home.getCurrentFragment() instanceof HomeBaseFragment) {
                ViewGroup rows = home.findViewById(R.id.home_data);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView text = rows.getChildAt(i).findViewById(R.id.list_text);
                    if (text != null && text.getText().toString().trim().equals(label)) {
                        return rows.getChildAt(i).performClick();
                    }
                }
            }
            return false;
        });
    }

    /** Opens the drawer as a swipe would and returns it. */
    protected View openDrawer() {
        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START, false);
        StartApp.idle();
        return home.findViewById(R.id.base_left_drawer);
    }

    protected void drawerRow(int row) {
        click(openDrawer(), row);
    }

    /** Waits until the screen shows the text, then taps it (or the nearest parent that takes taps). */
    protected void tap(String text) {
        until(() -> shown(text) != null);
        View view = shown(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView with exactly this text (on screen or scrolled away), or null. */
    protected View shown(String text) {
        return find(home.getWindow().getDecorView(), text, false);
    }

    /** Whether a shown TextView under the view holds this part of a text. */
    protected static boolean shows(View view, String part) {
        return find(view, part, true) != null;
    }

    /** Whether the screen shows this part of a text, on screen or scrolled away. */
    protected boolean shows(String part) {
        return shows(home.getWindow().getDecorView(), part);
    }

    private static View find(View view, String text, boolean part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString().trim();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idles until the condition holds, letting time pass and drawing frames so that animations
     * (pager scrolls) finish as on a device.
     */
    protected void until(BooleanSupplier condition) {
        View decor = home.getWindow().getDecorView();
        StartApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        });
    }

    /** The URL of a request the server received that contains the part, or null. */
    protected String received(String part) {
        for (ReplacementServer.Received request : server.takeRequests()) {
            mUrls.add(request.url);
        }
        for (String url : mUrls) {
            if (url.contains(part)) {
                return url;
            }
        }
        return null;
    }

    /** Taps the home screen's download button, runs the download service it starts and waits until the city is stored. */
    protected void downloadCity() {
        home.findViewById(R.id.iv_status).performClick();
        runStartedDownload();
        StartApp.idleUntil(() -> ConstantFunction.getDownloadStatus(home) == 2 && !DownloadService.getDownloadInProgress());
    }

    /** Robolectric only records startService: runs the DownloadService the app asked for. */
    protected static ServiceController<DownloadService> runStartedDownload() {
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull("DownloadService not started", start);
        return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    /** Clicks the view with this id under the root and lets the app answer. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        StartApp.idle();
    }

    /** Clicks the view with this id on the current screen and lets the app answer. */
    protected void click(int id) {
        click(home.getCurrentFragment().getView(), id);
    }

    /** How many alert dialogs shown so far carried this message. */
    protected static int alertsSaying(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    /** Presses the positive button, with this text, of the alert dialog now showing. */
    protected static void confirm(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
    }

    /** Opens the place as a shared link to it does, and returns its screen once its actions are bound. */
    protected View openPlace(String msid) {
        BaseFragment before = home.getCurrentFragment();
        ConstantFunction.parseSharedURL(home, "ps" + msid);
        StartApp.idleUntil(() -> home.getCurrentFragment() != before && home.getCurrentFragment() instanceof PoiDetailFragment
                && stripIcon("Bookmark") != null);
        return home.getCurrentFragment().getView();
    }

    /** The icon of the place's action strip (WWW, Facilities, Been There, Wishlist, Bookmark, Share) with this label. */
    protected View stripIcon(String label) {
        View strip = home.getCurrentFragment().getView().findViewById(R.id.poi_info_scroll);
        return strip == null ? null : iconIn(strip, label);
    }

    private static View iconIn(View view, String label) {
        TextView text = view.findViewById(R.id.extra_text);
        if (text != null && text.getParent() == view && label.contentEquals(text.getText())) {
            return view.findViewById(R.id.extra_icon);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View icon = iconIn(((ViewGroup) view).getChildAt(i), label);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /** Turns the device's network on or off; the app hears of it as of a real change. */
    protected void setNetwork(boolean on) {
        mNetworkOff = !on;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.idle();
    }

    /** Registers and signs in through the SSO server as the registration screen does; returns the user id. */
    protected String logIn(String name) {
        return logIn(name.toLowerCase() + "@mail.test", name);
    }

    /** As logIn(name), with the given email address. */
    protected String logIn(String email, String name) {
        SSOManager.getInstance().signUpWithIndiaTimes(home, email, "secret1", name,
                new SSOManager.OnSSOProcessed() {
                    @Override
                    public void onSSOSuccess(User user) {
                    }

                    @Override
                    public void onSSOFailure(SSOResponse response) {
                    }

                    @Override
                    public void onSSOCancel() {
                    }
                });
        StartApp.idleUntil(() -> SSOManager.getInstance().getCurrentUser() != null);
        return SSOManager.getInstance().getCurrentUser().getUserId();
    }

    /** The login screen the home screen started for result 1000. */
    protected LoginActivity openedLogin() {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no login screen started", started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BaseActivity.LOGIN_REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    /** The form LoginActivity shows (login or registration). */
    protected static View form(LoginActivity login) {
        return login.findViewById(R.id.login_activity_container);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Waits until the login screen closes and hands its result to the home screen. */
    protected void closeInto(LoginActivity login) {
        StartApp.idleUntil(login::isFinishing);
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        StartApp.idle();
    }

    /** Taps the drawer's login row and returns the login screen it starts. */
    protected LoginActivity openLoginFromDrawer() {
        click(openDrawer(), R.id.login_text);
        return openedLogin();
    }

    /** Types email and password into the login screen and taps its login button. */
    protected static void submitLogin(LoginActivity login, String email, String password) {
        type(form(login), R.id.user_email, email);
        type(form(login), R.id.password, password);
        click(form(login), R.id.login);
    }

    /** Logs in with email and password on a login screen the app opened, and returns to home. */
    protected void logIn(LoginActivity login, String email, String password) {
        submitLogin(login, email, password);
        closeInto(login);
    }

    /** Registers an email account on the server directly, as an earlier visit would have. */
    protected static void registerOnServer(String email, String password, String name) throws Exception {
        Request request = new Request.Builder().url("https://login-service.example/sso/InsertIntegraUserProfile?emailid="
                + email + "&firstname=" + name + "&password=" + password + "&type=json")
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }
}
