package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #6 job 2: registering from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private ReplacementServer mServer;
    private BaseActivity mHome;
    private LoginActivity mLogin;

    @Before
    public void setUp() {
        mServer = ReplacementServer.start();
        mHome = StartApp.openHome();
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.sign_text);
        mLogin = LoginScreens.openedLogin(mHome);
        LoginScreens.click(LoginScreens.form(mLogin), R.id.register);
    }

    @After
    public void tearDown() {
        LoginScreens.signOut();
        FeedManager.getInstance().clearFeedManager();
        mServer.stop();
    }

    private void register(String name, String email, String password) {
        View form = LoginScreens.form(mLogin);
        LoginScreens.type(form, R.id.user_name, name);
        LoginScreens.type(form, R.id.user_email, email);
        LoginScreens.type(form, R.id.password, password);
        LoginScreens.type(form, R.id.conf_password, password);
        mServer.takeRequests();
        LoginScreens.click(form, R.id.register);
    }

    @Test
    public void registeringStoresTheUserAndLogsIn() {
        register("Lek", "lek@mail.test", "pass55");
        LoginScreens.closeInto(mLogin, mHome);

        assertEquals(Activity.RESULT_OK, shadowOf(mLogin).getResultCode());
        assertEquals("Lek", mServer.users().get("lek@mail.test").get("firstName").getAsString());
        assertEquals("pass55", mServer.users().get("lek@mail.test").get("password").getAsString());
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Lek\nSign out\n"));
    }

    @Test
    public void badEmailOrEmptyNameIsRejectedBeforeAnyRequest() {
        register("Lek", "lek@mail", "pass55");
        assertEquals(mLogin.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        register(" ", "lek@mail.test", "pass55");
        assertEquals(mLogin.getString(R.string.valid_name), ShadowToast.getTextOfLatestToast());

        StartApp.idle();
        assertTrue(mServer.takeRequests().stream().noneMatch(r -> r.path.contains("InsertIntegraUserProfile")));
        assertTrue(mServer.users().isEmpty());
    }

    @Test
    public void registeringAnEmailTwiceGivesTheServersError() throws Exception {
        LoginScreens.registerOnServer("lek@mail.test", "first1", "Lek");
        register("Lek", "lek@mail.test", "pass55");
        StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("An account is already registered with lek@mail.test.", ShadowToast.getTextOfLatestToast());
        assertFalse(mLogin.isFinishing());
        assertEquals("first1", mServer.users().get("lek@mail.test").get("password").getAsString());
    }
}
