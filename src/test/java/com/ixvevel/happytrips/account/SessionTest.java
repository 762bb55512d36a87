package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #6 jobs 6 and 7: who is logged in, an expired sign-in, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private ReplacementServer mServer;
    private BaseActivity mHome;
    /** Users a login-gated action was handed. */
    private final List<User> mHandedOn = new ArrayList<>();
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
        mServer = ReplacementServer.start();
        LoginScreens.registerOnServer("dao@mail.test", "secret3", "Dao");
        mHome = StartApp.openHome();
    }

    @After
    public void tearDown() {
        LoginScreens.signOut();
        FeedManager.getInstance().clearFeedManager();
        mServer.stop();
    }

    private void logInFromDrawer() {
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.login_text);
        LoginScreens.logIn(LoginScreens.openedLogin(mHome), mHome, "dao@mail.test", "secret3");
    }

    @Test
    public void loginCheckAsksWhenNobodyIsLoggedInElseHandsTheUserOn() {
        mHome.checkLoginStatus("Login to rate this place.", mGatedAction);
        assertEquals("Login to rate this place.", ShadowToast.getTextOfLatestToast());
        LoginScreens.logIn(LoginScreens.openedLogin(mHome), mHome, "dao@mail.test", "secret3");
        mHome.checkLoginStatus("Login to rate this place.", mGatedAction);

        ShadowActivity.IntentForResult next = shadowOf(mHome).getNextStartedActivityForResult();
        assertTrue(next == null || next.requestCode != BaseActivity.LOGIN_REQUEST_CODE);
        assertEquals(2, mHandedOn.size());
        assertEquals("Dao", mHandedOn.get(0).getFirstName());
        assertEquals(mHandedOn.get(0), mHandedOn.get(1));
        // The drawer shows the name and the picture of the user's profile (cga_myt.cms).
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Dao\nSign out\n"));
        String userId = mHandedOn.get(0).getUserId();
        StartApp.idleUntil(() -> ConstantFunction.getUserIndiaTimesImage(mHome).contains("user/" + userId + ".png"));
    }

    @Test
    public void anExpiredSignInIsAskedToLogInAgain() {
        logInFromDrawer();
        User user = SSOManager.getInstance().getCurrentUser();
        user.setLoginTime(System.currentTimeMillis() - (Integer.parseInt(user.getCheckInterval()) * 29L + 1) * 60 * 1000);

        mHome.checkLoginStatus("", mGatedAction);

        assertTrue(mHandedOn.isEmpty());
        LoginScreens.openedLogin(mHome);
        assertNull(SSOManager.getInstance().getCurrentUser());
    }

    @Test
    public void logoutFromTheDrawerGoesHomeAndShowsLogin() {
        logInFromDrawer();
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.login);
        confirm("Logout");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have successfully signed out. ", shadowOf(done).getMessage().toString());
        confirm("OK");

        assertNull(SSOManager.getInstance().getCurrentUser());
        assertTrue(mHome.getCurrentFragment() instanceof HomeBaseFragment);
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Login\nSign up\n") && !drawer.contains("Dao"));
    }

    @Test
    public void logoutFromSettings() {
        logInFromDrawer();
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.settings_container);
        LoginScreens.click(mHome.getCurrentFragment().getView(), R.id.logout);
        confirm("Logout");
        confirm("OK");

        assertNull(SSOManager.getInstance().getCurrentUser());
        assertTrue(mHome.getCurrentFragment() instanceof HomeBaseFragment);
    }

    /** Presses the button of the alert dialog now showing. */
    private void confirm(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
    }
}
