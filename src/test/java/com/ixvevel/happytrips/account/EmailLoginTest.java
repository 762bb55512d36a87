package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;
import com.melrodor.library.manager.SSOManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #6 jobs 1 and 3: logging in with email and password, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private ReplacementServer mServer;
    private BaseActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = ReplacementServer.start();
        LoginScreens.registerOnServer("nok@mail.test", "secret1", "Nok");
        mHome = StartApp.openHome();
    }

    @After
    public void tearDown() {
        LoginScreens.signOut();
        FeedManager.getInstance().clearFeedManager();
        mServer.stop();
    }

    private LoginActivity loginFromDrawer(String email, String password) {
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.login_text);
        LoginActivity login = LoginScreens.openedLogin(mHome);
        LoginScreens.type(LoginScreens.form(login), R.id.user_email, email);
        LoginScreens.type(LoginScreens.form(login), R.id.password, password);
        LoginScreens.click(LoginScreens.form(login), R.id.login);
        return login;
    }

    @Test
    public void emailLoginFromTheDrawerShowsTheUser() {
        LoginActivity login = loginFromDrawer("nok@mail.test", "secret1");
        LoginScreens.closeInto(login, mHome);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Nok", SSOManager.getInstance().getCurrentUser().getFirstName());
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Nok\nSign out\n"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNobodyIsLoggedIn() {
        LoginActivity login = loginFromDrawer("nok@mail.test", "secret2");
        StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(SSOManager.getInstance().getCurrentUser());
    }

    @Test
    public void resetPasswordAnswersForKnownAndUnknownEmails() {
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.login_text);
        LoginActivity login = LoginScreens.openedLogin(mHome);

        assertEquals("Reset link is sent to your email address", reset(login, "nok@mail.test"));
        assertTrue(mServer.users().get("nok@mail.test").get("passwordResetRequested").getAsBoolean());
        assertEquals("No account is registered with lek@mail.test.", reset(login, "lek@mail.test"));
    }

    /** Asks for a reset in the forgot-password dialog and returns the answer the app shows. */
    private String reset(LoginActivity login, String email) {
        LoginScreens.click(LoginScreens.form(login), R.id.forgot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoginScreens.type(dialog.findViewById(android.R.id.content), R.id.user_email, email);
        LoginScreens.click(dialog.findViewById(android.R.id.content), R.id.reset);
        StartApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(answer).getMessage().toString();
        answer.dismiss();
        ShadowAlertDialog.reset();
        return message;
    }
}
