package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;
import com.melrodor.library.clients.GooglePlusLogin;
import com.melrodor.library.manager.SSOManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #6 jobs 4 and 5, and the footer prompt of job 6: Facebook and Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private static final String[] GET_ACCOUNTS = {Manifest.permission.GET_ACCOUNTS};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private ReplacementServer mServer;
    private BaseActivity mHome;

    @Before
    public void setUp() {
        mServer = ReplacementServer.start();
        mHome = StartApp.openHome();
    }

    @After
    public void tearDown() {
        LoginScreens.signOut();
        FeedManager.getInstance().clearFeedManager();
        mServer.stop();
    }

    private LoginActivity openLogin() {
        LoginScreens.click(LoginScreens.openDrawer(mHome), R.id.login_text);
        return LoginScreens.openedLogin(mHome);
    }

    @Test
    public void facebookLoginSignsInTheFacebookAccount() {
        LoginActivity login = openLogin();
        LoginScreens.click(LoginScreens.form(login), R.id.login_facebook);
        LoginScreens.runFacebookSignIn(login);
        LoginScreens.closeInto(login, mHome);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("mali.visitor@facebook.example", mServer.users().get("fb:100001").get("emailId").getAsString());
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Mali Visitor\nSign out\n"));
    }

    @Test
    public void googleLoginSignsInTheDevicesAccount() {
        Account account = new Account("pim@gmail.test", GooglePlusLogin.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, GooglePlusLogin.AUTH_TOKEN_TYPE, "google-token-7");
        LoginActivity login = openLogin();

        LoginScreens.click(LoginScreens.form(login), R.id.login_google);
        assertEquals(200, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        login.onRequestPermissionsResult(200, GET_ACCOUNTS, GRANTED);
        LoginScreens.closeInto(login, mHome);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(mServer.takeRequests().stream().anyMatch(r -> r.path.endsWith("googleplusresponse")
                && "google-token-7".equals(r.param("accessToken")) && "pim@gmail.test".equals(r.param("oauthId"))));
        assertEquals(mServer.users().get("gp:pim@gmail.test").get("userId").getAsString(),
                SSOManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void footerPromptStartsTheLoginItsButtonNames() {
        // A guide list offers the footer once its guides are shown, while GET_ACCOUNTS is not held.
        for (CityMenuItem item : ConstantFunction.getCityData(mHome).getMenuList()) {
            if ("guideslist".equals(item.getTemplate()) && !"All Guides".equals(item.getName())) {
                ConstantFunction.openListFragment(mHome, item);
                break;
            }
        }
        View footer = mHome.findViewById(R.id.base_footer_login_container);
        StartApp.idleUntil(() -> footer.getVisibility() == View.VISIBLE);
        LoginScreens.click(footer, R.id.login_facebook);
        assertEquals(104, shadowOf(mHome).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        mHome.onRequestPermissionsResult(104, GET_ACCOUNTS, GRANTED);
        LoginScreens.runFacebookSignIn(mHome);
        StartApp.idleUntil(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("Mali", SSOManager.getInstance().getCurrentUser().getFirstName());
        String drawer = StartApp.visibleText(LoginScreens.openDrawer(mHome));
        assertTrue(drawer, drawer.contains("Mali Visitor\nSign out\n"));
    }
}
