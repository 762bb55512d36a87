/*
 * Keeps one shared instance that reads SSO endpoint templates from the stored city data, checks
 * for a signed-in user, sends users to the login screen and requests password resets. The endpoint
 * fields are filled once, when the first getInstance call builds the instance. Each later call
 * swaps in the given context, so toasts and the login screen use the latest caller. loginCheck
 * forwards a signed-in user to the caller and otherwise falls back to openLoginActivity.
 * resetPassword fills a URL template and reports the parsed LoginObject through the listener
 * passed in.
 */
package com.ixvevel.happytrips.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.LoginObject;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

public class LoginManager {
    /**
     * Public URL templates copied from the city data's SSO section; they stay null if that data or
     * section was missing when the instance was built.
     */
    public String loginAPI;
    public String signupapi;
    public String forgotpasswordAPI;
    public String userbeenthereAPI;
    public String userwishlistAPI;
    public String userpurchasehistoryAPI;
    public String activitylisturl;
    public String activityreadurl;
    public String activitywriteurl;
    public String activitydeleteurl;
    public String activitycounturl;
    public String setrating;
    public String getrating;
    public String getuserrating;
    public String setuserrating;
    public String psfeedbaseurl;
    public String photobaseurl;
    private Context mContext = null;
    private static LoginManager mInstacne = null;
    private LoginStatus mLoginCheck;
    LoginStatus mForgotPassword;

    public interface LogOutStatus {
        void onLogOutSucess();

        void onLogoutFaliure(String eroorMessage);
    }

    /**
     * Listener used by resetPassword: success carries the parsed LoginObject, failure a message to
     * show.
     */
    public interface LoginStatus {
        void onLoginSucess(LoginObject loginObject);

        void onLoginFaliure(String errorMessage);
    }

    private LoginManager(Context context) {
        mContext = context;
        getSSOApis();
    }

    /**
     * Runs only from the constructor, so changes to the city data after the first getInstance are
     * not picked up.
     */
    private void getSSOApis() {
        CityMenuModel citymodel = ConstantFunction.getCityData(mContext);
        if (citymodel != null && citymodel.getSsoapis() != null) {
            loginAPI = citymodel.getSsoapis().getLoginapi();
            signupapi = citymodel.getSsoapis().getSignupapi();
            forgotpasswordAPI = citymodel.getSsoapis().getForgotpassword();
            userbeenthereAPI = citymodel.getSsoapis().getUserbeenthere();
            userwishlistAPI = citymodel.getSsoapis().getUserwishlist();
            userpurchasehistoryAPI = citymodel.getSsoapis().getUserpurchasehistory();
            activitylisturl = citymodel.getSsoapis().getActivitylisturl();
            activityreadurl = citymodel.getSsoapis().getActivityreadurl();
            activitywriteurl = citymodel.getSsoapis().getActivitywriteurl();
            activitydeleteurl = citymodel.getSsoapis().getActivitydeleteurl();
            activitycounturl = citymodel.getSsoapis().getActivitycounturl();
            setrating = citymodel.getSsoapis().getSetrating();
            getrating = citymodel.getSsoapis().getGetrating();
            getuserrating = citymodel.getSsoapis().getGetuserrating();
            setuserrating = citymodel.getSsoapis().getSetuserrating();
            photobaseurl = citymodel.getSsoapis().getPhotobaseurl();
            psfeedbaseurl = citymodel.getSsoapis().getPsfeedbaseurl();
        }
    }


    public static LoginManager getInstance(Context context) {
        if (mInstacne == null)
            mInstacne = new LoginManager(context);
        // The context is replaced on every call, even though the URL fields came from the first
        // one.
        mInstacne.mContext = context;
        return mInstacne;
    }

    /**
     * A non-null current user goes to ssoProcessed; a null user or an SSO failure opens the login
     * screen with the given message, and a cancel does nothing.
     */
    public void loginCheck(final String message, final SSOManager.OnSSOProcessed ssoProcessed) {
        mLoginCheck = null;
        SSOManager.getInstance().checkCurrentUser(mContext, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    ssoProcessed.onSSOSuccess(user);
                } else {
                    openLoginActivity(message);
                }
            }

            @Override
            public void onSSOFailure(SSOResponse response) {
                openLoginActivity(message);
            }

            @Override
            public void onSSOCancel() {
            }
        });
    }

    protected void openLoginActivity(String message) {
        // A non-empty message other than "login" is toasted as is, and an empty or null message
        // gets the generic prompt. "login" in any case shows no toast: "Sign in to rate" is shown,
        // "LOGIN" is silent.
        if (!TextUtils.isEmpty(message) && (!message.equalsIgnoreCase("login"))) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(message) || (!message.equalsIgnoreCase("login"))) {
            Toast.makeText(mContext, "Login to avail this functionality.", Toast.LENGTH_SHORT).show();
        }
        // The login screen opens only when the context is a BaseActivity, and its result returns
        // under BaseActivity.LOGIN_REQUEST_CODE; with any other context only the toast appears.
        if (mContext instanceof BaseActivity) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            ((AppCompatActivity) mContext).startActivityForResult(intent, BaseActivity.LOGIN_REQUEST_CODE);
        }
    }

    /**
     * The response handler reports to the listener passed with its own request, so overlapping
     * resets each reach their own listener.
     */
    public void resetPassword(String emailID, final LoginStatus loginStatus) {
        mForgotPassword = loginStatus;
        // Needs forgotpasswordAPI to be loaded, since a null template throws here. The @emailid,
        // @siteid and @ru placeholders are replaced with the address and two string resources, and
        // then the whole URL is encoded.
        String requestURL = forgotpasswordAPI.replace("@emailid", emailID).replace("@siteid", mContext.getResources().getString(R.string.site_id)).replace("@ru", mContext.getResources().getString(R.string.ru));
        FeedParams feedParam = new FeedParams.GetParamBuilder(ConstantFunction.getEncodedUrl(requestURL), new OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    LoginObject loginObject = (LoginObject) feedResponse.getBusinessObj();
                    // Code "200" means success. Otherwise a non-empty error reaches
                    // onLoginFaliure, and a reply with neither calls no listener method.
                    if (!TextUtils.isEmpty(loginObject.getCode()) && loginObject.getCode().equalsIgnoreCase("200")) {
                        loginStatus.onLoginSucess(loginObject);
                    } else if (!TextUtils.isEmpty(loginObject.getError())) {
                        loginStatus.onLoginFaliure(loginObject.getError());
                    }
                } else {
                    // A failed request reports a fixed message instead of any server text.
                    loginStatus.onLoginFaliure("Request Failed. Please try again later.");
                }
            }
        }).setActivityTaskId(hashCode())
                .setModelClassForJson(LoginObject.class)
                .isToBeRefreshed(true).build();
        FeedManager.getInstance().executeRequest(feedParam);
    }
}
