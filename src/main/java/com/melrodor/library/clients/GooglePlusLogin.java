package com.melrodor.library.clients;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melrodor.library.models.GooglePlusUser;

/**
 * Google sign-in through Android's AccountManager: takes the device's Google account and an
 * OAuth token for it (the user may be asked to allow it), and hands both on as a GooglePlusUser.
 * Needs the GET_ACCOUNTS permission.
 */
public class GooglePlusLogin {

    public static final String ACCOUNT_TYPE = "com.google";
    public static final String AUTH_TOKEN_TYPE = "oauth2:profile email";

    private static GooglePlusLogin mInstance = null;
    private Context mContext;
    private String mAuthToken;

    public interface OnGooglePlusLoginListner {
        void onLoginSuccess(GooglePlusUser user);

        void onLoginFailed(String errorMsg);

        void onLoginCancelled();
    }

    private GooglePlusLogin() {
    }

    public static GooglePlusLogin getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlusLogin();
        }
        return mInstance;
    }

    /**
     * Signs in with the first Google account of the device. The listener is called on the main
     * thread.
     */
    public void login(Activity activity, final OnGooglePlusLoginListner listener) {
        mContext = activity.getApplicationContext();
        AccountManager accountManager = AccountManager.get(activity);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            listener.onLoginFailed("No Google account found on this device.");
            return;
        }
        final Account account = accounts[0];
        accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle result = future.getResult();
                    mAuthToken = result.getString(AccountManager.KEY_AUTHTOKEN);
                    if (mAuthToken == null) {
                        listener.onLoginFailed("Google sign-in failed.");
                        return;
                    }
                    GooglePlusUser user = new GooglePlusUser();
                    user.setAuthToken(mAuthToken);
                    user.setGPlusId(account.name);
                    user.setEmailId(account.name);
                    listener.onLoginSuccess(user);
                } catch (OperationCanceledException e) {
                    listener.onLoginCancelled();
                } catch (Exception e) {
                    listener.onLoginFailed(e.getMessage());
                }
            }
        }, null);
    }

    /**
     * Forgets the token of the last sign-in, so the next sign-in asks for a new one.
     */
    public void disconnect() {
        if (mContext != null && mAuthToken != null) {
            AccountManager.get(mContext).invalidateAuthToken(ACCOUNT_TYPE, mAuthToken);
        }
        mAuthToken = null;
    }
}
