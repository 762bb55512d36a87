/*
 * Robolectric tests that drive the login screen against a fake server. Each test starts with one
 * account registered on the server and the home screen open. It then opens the login screen from
 * the drawer, and either submits credentials or uses the forgot-password dialog. Results are
 * checked through the result code, the SSO manager's current user, stored preferences, toasts and
 * the drawer text. The login helper only submits, so each test chooses its own way to wait for the
 * outcome.
 */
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

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.pattaya_guide.R;
import com.library.util.DeviceResourceManager;
import com.library.util.Serializer;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.StartApp;

/** Logging in with email and password, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // The account is created on the server before home opens, so every test here can log in as
        // Nok with secret1. The wrong-password and reset tests rely on this exact email.
        registerOnServer("nok@mail.test", "secret1", "Nok");
        openHome();
    }

    /**
     * Submits without waiting for the answer, so callers decide how to wait: the success test
     * closes the screen into home, and the failure test idles until a toast appears.
     */
    private LoginActivity loginFromDrawer(String email, String password) {
        LoginActivity login = openLoginFromDrawer();
        submitLogin(login, email, password);
        return login;
    }

    @Test
    public void emailLoginFromTheDrawerShowsTheUser() {
        LoginActivity login = loginFromDrawer("nok@mail.test", "secret1");
        closeInto(login);

        // RESULT_OK is the result the login screen hands back to the screen that started it. The
        // failure test reads RESULT_CANCELED from the same field.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Nok", SSOManager.getInstance().getCurrentUser().getFirstName());
        // The user kept in preferences for the next start holds no password.
        User stored = (User) Serializer.deserialize(new DeviceResourceManager(home).getDataFromSharedPref("current_user"));
        assertEquals("Nok", stored.getFirstName());
        assertNull(stored.getIndiaTimesPassword());
        String drawer = StartApp.visibleText(openDrawer());
        // The expected substring puts the user's name and Sign out on consecutive lines of the
        // drawer's visible text, in place of the logged-out rows.
        assertTrue(drawer, drawer.contains("Nok\nSign out\n"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNobodyIsLoggedIn() {
        // secret2 differs from the registered secret1, so the account exists and only the password
        // check can fail.
        LoginActivity login = loginFromDrawer("nok@mail.test", "secret2");
        // The server's answer arrives asynchronously, so the test idles until a toast exists
        // rather than reading null.
        StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open with RESULT_CANCELED, and the SSO manager holds
        // no user.
        assertFalse(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(SSOManager.getInstance().getCurrentUser());
    }

    @Test
    public void resetPasswordAnswersForKnownAndUnknownEmails() {
        LoginActivity login = openLoginFromDrawer();

        assertEquals("Reset link is sent to your email address", reset(login, "nok@mail.test"));
        // The fake server records the request as a flag on the stored user, which proves the
        // request reached the server and was not only answered on the device.
        assertTrue(server.users().get("nok@mail.test").get("passwordResetRequested").getAsBoolean());
        assertEquals("No account is registered with lek@mail.test.", reset(login, "lek@mail.test"));
    }

    /** Asks for a reset in the forgot-password dialog and returns the answer the app shows. */
    private String reset(LoginActivity login, String email) {
        click(form(login), R.id.forgot);
        // The forgot link opens a dialog, and getLatestDialog picks it up so its email field can
        // be filled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(android.R.id.content), R.id.user_email, email);
        click(dialog.findViewById(android.R.id.content), R.id.reset);
        // ProgressDialog is itself an AlertDialog, so the wait skips the progress dialog and stops
        // only at the dialog that carries the answer.
        StartApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(answer).getMessage().toString();
        answer.dismiss();
        // Clearing Robolectric's record of alert dialogs makes the next call wait for its own
        // answer instead of returning this one again.
        ShadowAlertDialog.reset();
        return message;
    }
}
