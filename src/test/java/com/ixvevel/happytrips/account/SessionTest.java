/*
 * Robolectric tests of the session held by the SSO manager. Setup registers Dao and opens home,
 * and the tests log in through the login screen. They then call the home activity's
 * checkLoginStatus, push the stored login time back, or log out from the drawer or from settings.
 * mGatedAction stands in for a feature that needs a logged-in user; its success callback appends
 * the user to mHandedOn, so the list's size counts the successful hand-offs. Logout tests confirm
 * two dialogs by their button text, then expect no current user and the home fragment.
 */
package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.StartApp;

/** Who is logged in, an expired sign-in, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    /** Users a login-gated action was handed. */
    private final List<User> mHandedOn = new ArrayList<>();
    /**
     * Only onSSOSuccess records anything and failure and cancel do nothing, so an empty mHandedOn
     * means no check reached success.
     */
    private final SSOManager.OnSSOProcessed mGatedAction = new SSOManager.OnSSOProcessed() {
        @Override
        public void onSSOSuccess(User user) {
            mHandedOn.add(user);
        }

        @Override
        public void onSSOFailure(SSOResponse response) {
        }

        @Override
        public void onSSOCancel() {
        }
    };

    @Before
    public void setUp() throws Exception {
        registerOnServer("dao@mail.test", "secret3", "Dao");
        openHome();
    }

    private void logInFromDrawer() {
        logIn(openLoginFromDrawer(), "dao@mail.test", "secret3");
    }

    @Test
    public void loginCheckAsksWhenNobodyIsLoggedInElseHandsTheUserOn() {
        // With nobody logged in, the check shows the given message as a toast and starts the login
        // screen, which openedLogin then picks up.
        home.checkLoginStatus("Login to rate this place.", mGatedAction);
        assertEquals("Login to rate this place.", ShadowToast.getTextOfLatestToast());
        logIn(openedLogin(), "dao@mail.test", "secret3");
        home.checkLoginStatus("Login to rate this place.", mGatedAction);

        // The second check must not start another login: either no activity was started for
        // result, or it used a different request code.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(next == null || next.requestCode != BaseActivity.LOGIN_REQUEST_CODE);
        // Two entries: the first check's action runs once the login it started succeeds, and the
        // second check passes the user on directly.
        assertEquals(2, mHandedOn.size());
        assertEquals("Dao", mHandedOn.get(0).getFirstName());
        assertEquals(mHandedOn.get(0), mHandedOn.get(1));
        // The drawer shows the name and the picture of the user's profile (cga_myt.cms).
        String drawer = StartApp.visibleText(openDrawer());
        assertTrue(drawer, drawer.contains("Dao\nSign out\n"));
        String userId = mHandedOn.get(0).getUserId();
        // The profile picture URL is filled in asynchronously, so the wait ends once it names a
        // png under user/ with this user's id.
        StartApp.idleUntil(() -> ConstantFunction.getUserIndiaTimesImage(home).contains("user/" + userId + ".png"));
    }

    @Test
    public void anExpiredSignInIsAskedToLogInAgain() {
        logInFromDrawer();
        User user = SSOManager.getInstance().getCurrentUser();
        // Moves the login time back by checkInterval times 29 minutes plus one, in milliseconds.
        // With an interval of 10 that is 291 minutes, or 17,460,000 ms, which the check treats as
        // expired, as the assertions show.
        user.setLoginTime(System.currentTimeMillis() - (Integer.parseInt(user.getCheckInterval()) * 29L + 1) * 60 * 1000);

        // The message is empty because this test checks only that the action is not run and the
        // login screen opens.
        home.checkLoginStatus("", mGatedAction);

        assertTrue(mHandedOn.isEmpty());
        openedLogin();
        // An expired check also clears the manager's current user.
        assertNull(SSOManager.getInstance().getCurrentUser());
    }

    @Test
    public void logoutFromTheDrawerGoesHomeAndShowsLogin() {
        logInFromDrawer();
        // While logged in, the drawer's login row signs the user out and asks for confirmation
        // first.
        click(openDrawer(), R.id.login);
        confirm("Logout");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The trailing space is part of the message and must match exactly.
        assertEquals("You have successfully signed out. ", shadowOf(done).getMessage().toString());
        confirm("OK");

        assertNull(SSOManager.getInstance().getCurrentUser());
        assertTrue(home.getCurrentFragment() instanceof HomeBaseFragment);
        String drawer = StartApp.visibleText(openDrawer());
        // After logout the drawer offers Login and Sign up again and no longer names Dao.
        assertTrue(drawer, drawer.contains("Login\nSign up\n") && !drawer.contains("Dao"));
    }

    @Test
    public void logoutFromSettings() {
        logInFromDrawer();
        click(openDrawer(), R.id.settings_container);
        // The settings fragment is current after the drawer click. Its logout button leads to the
        // same two dialogs as the drawer.
        click(home.getCurrentFragment().getView(), R.id.logout);
        confirm("Logout");
        confirm("OK");

        assertNull(SSOManager.getInstance().getCurrentUser());
        assertTrue(home.getCurrentFragment() instanceof HomeBaseFragment);
    }

}
