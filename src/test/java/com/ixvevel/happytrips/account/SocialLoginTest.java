/*
 * Robolectric tests of Facebook and Google sign-in, started from the login screen or from the
 * login footer of a guide list. runFacebookSignIn checks the FacebookActivity intent that was
 * started for result, then builds that activity and passes its result straight back to the
 * starting activity. The Google test seeds the shadow AccountManager with an account and an auth
 * token, then answers the app's GET_ACCOUNTS permission request by hand. Both flows end by
 * checking the fake server's stored user, the current SSO user or the drawer.
 */
package com.ixvevel.happytrips.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.facebook.FacebookActivity;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.melrodor.library.clients.FacebookLogin;
import com.melrodor.library.clients.GooglePlusLogin;
import com.melrodor.library.manager.SSOManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import replacement.StartApp;

/** Facebook and Google sign-in, and the login footer's prompt. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends AppTestBase {

    /**
     * Arguments for onRequestPermissionsResult: one GET_ACCOUNTS permission, and below it a
     * granted result at the same index.
     */
    private static final String[] GET_ACCOUNTS = {Manifest.permission.GET_ACCOUNTS};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    @Before
    public void setUp() {
        openHome();
    }

    /** Runs the Facebook sign-in screen the activity started for result and hands its result back. */
    private static void runFacebookSignIn(Activity from) {
        // Reading the next start for result consumes it, so a later call sees only newer starts.
        // Null means the click started nothing for result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no Facebook sign-in started", started);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FacebookLogin.FACEBOOK_REQUEST_CODE, started.requestCode);
        // The requested read permissions are compared as an ordered list.
        assertEquals(Arrays.asList("email", "public_profile", "user_about_me", "user_birthday"),
                started.intent.getStringArrayListExtra("permissions"));
        // setup takes the Facebook screen through create, start and resume. Whatever result it
        // sets in that pass is what the app receives.
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        // receiveResult finds the request code recorded for this intent and delivers the screen's
        // result code and intent to the starting activity.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets the sign-in finish its server round trip before callers assert.
        StartApp.idle();
    }

    @Test
    public void facebookLoginSignsInTheFacebookAccount() {
        LoginActivity login = openLoginFromDrawer();
        click(form(login), R.id.login_facebook);
        runFacebookSignIn(login);
        closeInto(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The fake server keys this Facebook user as fb: plus the id 100001 and keeps the email
        // under emailId.
        assertEquals("mali.visitor@facebook.example", server.users().get("fb:100001").get("emailId").getAsString());
        String drawer = StartApp.visibleText(openDrawer());
        assertTrue(drawer, drawer.contains("Mali Visitor\nSign out\n"));
    }

    @Test
    public void googleLoginSignsInTheDevicesAccount() {
        Account account = new Account("pim@gmail.test", GooglePlusLogin.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The account is added and its token set before the login screen opens, so the Google
        // client can read both when asked.
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, GooglePlusLogin.AUTH_TOKEN_TYPE, "google-token-7");
        LoginActivity login = openLoginFromDrawer();

        click(form(login), R.id.login_google);
        // The Google button asks for a permission with request code 200. The test grants
        // GET_ACCOUNTS in the shadow app and then delivers the result by hand, as the system
        // would.
        assertEquals(200, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        login.onRequestPermissionsResult(200, GET_ACCOUNTS, GRANTED);
        closeInto(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The Google request must carry the seeded token as accessToken and the account name as
        // oauthId.
        assertTrue(server.takeRequests().stream().anyMatch(r -> r.path.endsWith("googleplusresponse")
                && "google-token-7".equals(r.param("accessToken")) && "pim@gmail.test".equals(r.param("oauthId"))));
        // Google users are keyed as gp: plus the account name, and the current user's id must
        // equal the id in that server record.
        assertEquals(server.users().get("gp:pim@gmail.test").get("userId").getAsString(),
                SSOManager.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void footerPromptStartsTheLoginItsButtonNames() {
        // A guide list offers the footer once its guides are shown, while GET_ACCOUNTS is not held.
        for (CityMenuItem item : ConstantFunction.getCityData(home).getMenuList()) {
            // Takes the first guide-list item other than All Guides and opens it as its home row
            // would.
            if ("guideslist".equals(item.getTemplate()) && !"All Guides".equals(item.getName())) {
                ConstantFunction.openListFragment(home, item);
                break;
            }
        }
        View footer = home.findViewById(R.id.base_footer_login_container);
        // The footer becomes visible only after the list's guides are shown, so the test idles
        // until then.
        StartApp.idleUntil(() -> footer.getVisibility() == View.VISIBLE);
        click(footer, R.id.login_facebook);
        // From the footer, the Facebook button first asks for GET_ACCOUNTS on the home activity
        // with request code 104.
        assertEquals(104, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        home.onRequestPermissionsResult(104, GET_ACCOUNTS, GRANTED);
        // Once the permission result arrives, home starts the Facebook screen, and its result is
        // fed back the same way as from the login screen.
        runFacebookSignIn(home);
        StartApp.idleUntil(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));

        // After sign-in succeeds, the footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("Mali", SSOManager.getInstance().getCurrentUser().getFirstName());
        String drawer = StartApp.visibleText(openDrawer());
        assertTrue(drawer, drawer.contains("Mali Visitor\nSign out\n"));
    }
}
