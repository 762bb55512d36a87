/*
 * Robolectric tests for the registration form reached from the login screen's register link. Setup
 * opens home, goes through the drawer's sign text to the login screen and switches it to the
 * register form. That login activity is kept in a field for every test. The register helper fills
 * every field, drains the fake server's request log and submits. Tests then check stored users,
 * result codes, toasts, the drawer and a restart that must find the user in the local cache.
 */
package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.pattaya_guide.R;
import com.melrodor.library.manager.SSOManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import replacement.StartApp;

/** Registering from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    /**
     * Login activity opened in setUp with its register form showing. Every test types into it and
     * reads its result.
     */
    private LoginActivity mLogin;

    @Before
    public void setUp() {
        openHome();
        click(openDrawer(), R.id.sign_text);
        mLogin = openedLogin();
        // Clicking register here brings up the registration fields. The register helper clicks the
        // same id again to submit the filled form.
        click(form(mLogin), R.id.register);
    }

    private void register(String name, String email, String password) {
        View form = form(mLogin);
        type(form, R.id.user_name, name);
        type(form, R.id.user_email, email);
        type(form, R.id.password, password);
        // The confirmation always equals the password, so these tests never reach a mismatch
        // check.
        type(form, R.id.conf_password, password);
        // Discarding the requests logged so far leaves only those caused by this submission for
        // the request check in the validation test.
        server.takeRequests();
        click(form, R.id.register);
    }

    @Test
    public void registeringStoresTheUserAndLogsIn() {
        register("Lek", "lek@mail.test", "pass55");
        closeInto(mLogin);

        assertEquals(Activity.RESULT_OK, shadowOf(mLogin).getResultCode());
        assertEquals("Lek", server.users().get("lek@mail.test").get("firstName").getAsString());
        // Both the name and the password reached the server under the typed email.
        assertEquals("pass55", server.users().get("lek@mail.test").get("password").getAsString());
        String drawer = StartApp.visibleText(openDrawer());
        assertTrue(drawer, drawer.contains("Lek\nSign out\n"));

        // The next start finds the user in the local cache.
        ReflectionHelpers.setField(SSOManager.getInstance(), "mCurrentUser", null);
        openHome();
        drawer = StartApp.visibleText(openDrawer());
        assertTrue(drawer, drawer.contains("Lek\nSign out\n"));
    }

    @Test
    public void badEmailOrEmptyNameIsRejectedBeforeAnyRequest() {
        // lek@mail has no dot in its domain and is refused. Next, a name of a single space is
        // refused, so a blank name counts as empty.
        register("Lek", "lek@mail", "pass55");
        assertEquals(mLogin.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        register(" ", "lek@mail.test", "pass55");
        assertEquals(mLogin.getString(R.string.valid_name), ShadowToast.getTextOfLatestToast());

        // Idling lets any request the form might have queued reach the server before the log is
        // read.
        StartApp.idle();
        // No request path may contain InsertIntegraUserProfile and the server holds no users, so
        // both entries were stopped on the device.
        assertTrue(server.takeRequests().stream().noneMatch(r -> r.path.contains("InsertIntegraUserProfile")));
        assertTrue(server.users().isEmpty());
    }

    @Test
    public void registeringAnEmailTwiceGivesTheServersError() throws Exception {
        // The email is taken on the server first with a different password, so the form's
        // registration must be refused.
        registerOnServer("lek@mail.test", "first1", "Lek");
        register("Lek", "lek@mail.test", "pass55");
        StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("An account is already registered with lek@mail.test.", ShadowToast.getTextOfLatestToast());
        assertFalse(mLogin.isFinishing());
        // The stored password is still first1, so the refused registration left the existing
        // account unchanged.
        assertEquals("first1", server.users().get("lek@mail.test").get("password").getAsString());
    }
}
