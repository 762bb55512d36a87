package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.pattaya_guide.R;
import com.melrodor.library.clients.FacebookLogin;
import com.melrodor.library.manager.SSOManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import replacement.StartApp;

/** What the account tests share: the drawer, the login screen the app starts, typing, results. */
final class LoginScreens {

    private LoginScreens() {
    }

    /** Opens the drawer as a swipe would and returns it. */
    static View openDrawer(BaseActivity home) {
        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START, false);
        StartApp.idle();
        return home.findViewById(R.id.base_left_drawer);
    }

    /** The login screen the activity started for result 1000. */
    static LoginActivity openedLogin(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no login screen started", started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BaseActivity.LOGIN_REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    /** The form LoginActivity shows (login or registration). */
    static View form(LoginActivity login) {
        return login.findViewById(R.id.login_activity_container);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        StartApp.idle();
    }

    /** Runs the Facebook sign-in screen the activity started for result and hands its result back. */
    static void runFacebookSignIn(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no Facebook sign-in started", started);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FacebookLogin.FACEBOOK_REQUEST_CODE, started.requestCode);
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StartApp.idle();
    }

    /** Waits until the login screen closes and hands its result to the home screen. */
    static void closeInto(LoginActivity login, BaseActivity home) {
        StartApp.idleUntil(login::isFinishing);
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        StartApp.idle();
    }

    /** Logs in with email and password on a login screen the app opened, and returns to home. */
    static void logIn(LoginActivity login, BaseActivity home, String email, String password) {
        type(form(login), R.id.user_email, email);
        type(form(login), R.id.password, password);
        click(form(login), R.id.login);
        closeInto(login, home);
    }

    /** Registers an email account on the server directly, as an earlier visit would have. */
    static void registerOnServer(String email, String password, String name) throws Exception {
        Request request = new Request.Builder().url("https://login-service.example/sso/InsertIntegraUserProfile?emailid="
                + email + "&firstname=" + name + "&password=" + password + "&type=json")
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** Forgets the signed-in user the SSO singleton keeps between tests. */
    static void signOut() {
        SSOManager.getInstance().logout(RuntimeEnvironment.getApplication(), isLoggedOut -> { });
    }
}
