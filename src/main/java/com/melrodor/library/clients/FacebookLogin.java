/*
 * Wraps the Facebook SDK login flow and turns its result into an FBUser for the host app. login()
 * starts a read-permission login and registers HtFacebookCallBack. The host activity must then
 * pass its activity result to authorizeCallBack, which either reports a cancel itself or hands the
 * result to the CallbackManager. On success the callback stores the token and expiry, runs an
 * asynchronous Graph "me" request, builds mFBUser in setUserData and reports to the
 * OnFBLoginListner. Each outcome that reaches the listener then clears it, so one login reports
 * once; getInstance offers a shared instance.
 */
package com.melrodor.library.clients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melrodor.library.models.FBUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {

	/**
	 * Exposed for host activities; authorizeCallBack itself forwards every request code unchanged.
	 */
	public static final int FACEBOOK_REQUEST_CODE = 64206;

	/**
	 * Set by login and reset to null after the callbacks or authorizeCallBack report an outcome.
	 */
	OnFBLoginListner onFBLoginListner;
	/**
	 * The application context is kept, not the Activity passed to login.
	 */
	private Context mContext = null;
	private Bundle savedInstanceState = new Bundle();
	/**
	 * Seeded with four read permissions by the constructor; setExtraFacebookPermissions appends to
	 * it without removing duplicates.
	 */
	private List<String> listPermission = new ArrayList<>();
	private CallbackManager mCallbackManager;
	private String mAccessToken = null;
	/**
	 * Created on the first getInstance call; the public constructor still allows separate
	 * instances with their own permission lists.
	 */
	private static FacebookLogin mInstance = null;
	/**
	 * Set true in onSuccess before the profile request runs, so it stays true even when that
	 * request then fails.
	 */
	public static Boolean isLoginedWithFB = false;
	private Date mExpirationDate;
	FBUser mFBUser;
	/**
	 * When true, a successful profile fetch fills mFBUser without calling onLoginSuccess.
	 */
	boolean checkValidateFBQC = false;
	private OnFriendCountListener mOnFBCoountListner;
	private int mFriendCount = 0;
	private int no_of_albums = 0;
	private String lastLikeDate = "";
	private String lastAlbumPostDate = "";
	private int no_of_likes = 0;

	public void setOnFbCountListener(OnFriendCountListener listener) {
		mOnFBCoountListner = listener;
	}

	public FacebookLogin() {
		listPermission.add("email");
		listPermission.add("public_profile");
		listPermission.add("user_about_me");
		listPermission.add("user_birthday");
	}



	final void setAccessToken(String token) {
		mAccessToken = token;
	}


	private String getAccessToken() {
		return mAccessToken;
	}

	public Date getExpirationDate() {
		return mExpirationDate;
	}

	public void setExpirationDate(Date mExpirationDate) {
		this.mExpirationDate = mExpirationDate;
	}


	public static FacebookLogin getInstance() {
		if (mInstance == null) {
			mInstance = new FacebookLogin();
		}
		return mInstance;
	}

	/*
	 * Method to add extra permissions requested by the Host App
	 *
	 * @param permissions The extra Permission to add
	 */
	public void setExtraFacebookPermissions(ArrayList<String> permissions) {

		// ArrayList.addAll throws NullPointerException on a null argument, and repeated calls keep
		// adding the same permissions.
		if (listPermission != null)
			listPermission.addAll(permissions);

	}

	/**
	 * Each call creates a fresh CallbackManager and replaces the listener, so results from an
	 * earlier login go to the newest ones.
	 */
	public void login(Activity context, OnFBLoginListner listener) {
		mContext = context.getApplicationContext();
		onFBLoginListner = listener;
		mCallbackManager = CallbackManager.Factory.create();

		// The constructor's permissions and the host's extra ones are requested. Registering the
		// callback after this call works because the result reaches it later, through
		// authorizeCallBack.
		LoginManager.getInstance().logInWithReadPermissions(context, listPermission);
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new HtFacebookCallBack());
	}

	public void logout() {
		LoginManager.getInstance().logOut();
	}

	/**
	 * Handles the result of the Facebook login.
	 *
	 */
	class HtFacebookCallBack implements
			FacebookCallback<LoginResult> {

		@Override
		public void onSuccess(LoginResult loginResult) {
			isLoginedWithFB = true;

			// Stored before the request because setUserData reads token and expiry back through
			// the getters when the response arrives.
			setAccessToken(loginResult.getAccessToken().getToken());
			setExpirationDate(loginResult.getAccessToken().getExpires());

			// The request is sent with the new token; executeAsync means onSuccess returns before
			// the listener hears anything.
			GraphRequest request = GraphRequest.newMeRequest(
					loginResult.getAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object,
								GraphResponse response) {

							if (response.getError() == null
									&& String.valueOf(object) != null) {
								setUserData(object);
								if (!checkValidateFBQC) {
									// The String that onLoginSuccess returns is ignored here.
									onFBLoginListner.onLoginSuccess(mFBUser);
								}

							} else {
								// Profile fetch errors go to onLoginFailed with the whole
								// GraphResponse; login errors use onLoginCancel instead.
								onFBLoginListner.onLoginFailed(response);
							}
							onFBLoginListner = null;
						}
					});

			request.executeAsync();
		}

		@Override
		public void onCancel() {
			// Only logs out; the listener is not called and keeps its reference.
			logout();
		}

		@Override
		public void onError(FacebookException error) {
			// An SDK error is reported as a cancel, not through onLoginFailed.
			logout();
			onFBLoginListner.onLoginCancel();
			onFBLoginListner = null;
		}

	};

	/**
	 * Interface to expose certain operations.
	 *
	 */
	public interface OnFBLoginListner {
		String onLoginSuccess(FBUser fbUser);

		void onLoginCancel();

		void onLoginFailed(final GraphResponse error);

	}

	/**
	 * Passes the activity result on to the Facebook callback manager.
	 *
	 * @param requestCode     The request from which the call originates
	 * @param responseCode    The result of the operation
	 * @param activityResults Any extra info related to the operation
	 */
	public void authorizeCallBack(int requestCode, int responseCode,
								  Intent activityResults) {
		// A cancelled result returns early, so the CallbackManager never sees it and
		// HtFacebookCallBack.onCancel is not reached from this path.
		if (responseCode == Activity.RESULT_CANCELED) {
			if (onFBLoginListner != null)
				onFBLoginListner.onLoginCancel();
			onFBLoginListner = null;
			logout();

			return;
		}
		Log.d("FacebookLogin", "login function called");
		// Null before the first login call, in which case the result is dropped.
		if (mCallbackManager != null)
			mCallbackManager.onActivityResult(requestCode, responseCode,
					activityResults);
	}



	/**
	 * A new FBUser replaces any earlier one. If "id" or "name" is missing, getString throws, the
	 * catch swallows it and mFBUser keeps only token and expiry. The picture URL is built from the
	 * id, so id "123" gives ".../123/picture?type=normal". Email, gender and birthday are set only
	 * when present, so declined permissions leave them unset.
	 */
	final void setUserData(JSONObject object) {
		try {
			mFBUser = new FBUser();
			mFBUser.setAuthToken(getAccessToken());
			mFBUser.setExpirationDate(getExpirationDate());
			mFBUser.setUserId(object.getString("id"));

			mFBUser.setName(object.getString("name"));
			mFBUser.setImgUrl("http://graph.facebook.com/"
					+ object.getString("id") + "/picture?type=normal");

			if (object.has("email"))
				mFBUser.setEmailId(object.getString("email"));
			if (object.has("gender"))
				mFBUser.setGender(object.getString("gender"));
			if (object.has("birthday"))
				mFBUser.setBitrhday(object.getString("birthday"));

		} catch (JSONException e) {

		}
	}


	/**
	 * This and the like and album getters return fields that start at 0 or an empty string.
	 */
	public int getFriendCount() {
		return mFriendCount;
	}

	/**
	 * OnFriendCountListener Interface to expose certain operations.
	 *
	 */
	public interface OnFriendCountListener {
		void onFriendCountSuccess(int count);

		void onFriendCountFailure();
	}

	public String getLastLikeDate() {
		return lastLikeDate;
	}

	public int getNoOfLikes() {
		return no_of_likes;
	}

	public String getLastAlbumPostDate() {
		return lastAlbumPostDate;
	}

	public int getNoOfAlbums() {
		return no_of_albums;
	}


}
