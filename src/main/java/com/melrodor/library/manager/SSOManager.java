package com.melrodor.library.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.facebook.GraphResponse;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedParams.PostParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.util.DeviceResourceManager;
import com.library.util.Serializer;
import com.melrodor.library.clients.FacebookLogin;
import com.melrodor.library.clients.FacebookLogin.OnFBLoginListner;
import com.melrodor.library.clients.GooglePlusLogin;
import com.melrodor.library.clients.GooglePlusLogin.OnGooglePlusLoginListner;
import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.models.FBUser;
import com.melrodor.library.models.GooglePlusUser;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class authenticates user with the Single Signon endpoint
 * 
 */
public class SSOManager {

	private static final String CURRENT_USER = "current_user";
	private static final int SSO_TIME_OUT_HR = 6;
	private Context mApplicationContext;
	private ProgressDialog mProgressDialog;
	private final String TAG = "SSOManager";
	private static SSOManager mInstance;
	private User mCurrentUser;
	private ClientType mClientType;
	private String mIndiatimesPassword;
	Boolean loggingEnabled = SSOConstants.IS_DEVELOPMENT;
	OnSSOProcessed onSSOProcessed;
	private String loginClickType  =null;
	
	public enum ClientType {FB,GOOGLE_PLUS,TWITTER,INDIATIMES};
	private ArrayList<String> extraFbPermissionList;

	private SSOManager() {
		extraFbPermissionList = null;
	}

	public static SSOManager getInstance() {
		if (mInstance == null) {
			mInstance = new SSOManager();
		}
		return mInstance;
	}

	public interface OnSSOProcessed {
		public void onSSOSuccess(User user);

		public void onSSOFailure(SSOResponse response);
		
		public void onSSOCancel();
	}
	
	public interface OnLogutProcessed {
		public void onLogout(Boolean isLoggedOut);
	}
	
	/**
	 * Call this to get user obj of loged in user as held in memory.
	 * 
	 * This method will not make any server call and does not check the login session before returning this 
	 * Be care while using this.
	 * 
	 * @return
	 */
	public @Deprecated User getCurrentUser() {
		return mCurrentUser;
	}
	
	/**
	 * Call this to get user having non expired login session. 
	 *  
	 * The user is taken from memory or the local cache. If there is none or its
	 * sso session has expired, null is passed to onSSOSuccess.
	 * 
	 * @param onSSOProcessed
	 */
	public void checkCurrentUser(Context context,final OnSSOProcessed onSSOProcessed) {
		if(mCurrentUser != null){
			if(hasSSOExpired(mCurrentUser) == false){
				onSSOProcessed.onSSOSuccess(mCurrentUser);
			}else{
				logout(context, new OnLogutProcessed() {
					
					@Override
					public void onLogout(Boolean isLoggedOut) {
					}
				});
				onSSOProcessed.onSSOSuccess(null);
			}
		}else{
			mCurrentUser = (User) Serializer.deserialize(new DeviceResourceManager(context).getDataFromSharedPref(CURRENT_USER));
			if(mCurrentUser == null){
				onSSOProcessed.onSSOSuccess(null);
			}else if(hasSSOExpired(mCurrentUser) == false){
				onSSOProcessed.onSSOSuccess(mCurrentUser);
			}else{
				logout(context, new OnLogutProcessed() {
					
					@Override
					public void onLogout(Boolean isLoggedOut) {
					}
				});
				onSSOProcessed.onSSOSuccess(null);
			}
		}
	}	
	/**
	 * Used to authenticate user with Facebook,Twitter Or Google plus.It will call
	 * appropraite api of facebook,twitter of google plus , then fetch access token
	 * of the user and then pass this information to the SSO server to get user object.
	 * 
	 * If all succedded then it will be passed via onSSOProcessed success 
	 * else onSSOProcessed failed.
	 * 
	 * Caution : Make sure to call loginWith on UI thread.
	 * 
	 * @param context
	 * @param clientType
	 * @param onSSOProcessed
	 */
	public void loginWith(Context context,final ClientType clientType,final OnSSOProcessed onSSOProcessed) {
		if(SSOConstants.SITE_ID == null){
			if(SSOConstants.IS_DEVELOPMENT == true)
				throw new NullPointerException("You must call AppConstatnts.setSSOConfig from." +
			"See AppConstatns.setSSOConfig");
			
			return;
		}
		
		if(mApplicationContext == null)
			mApplicationContext = context.getApplicationContext();
		 
		 mClientType = clientType;
		 this.onSSOProcessed = onSSOProcessed;
		
		switch (clientType) {
		case FB:
			loginWithFB(context);
			break;
			
		case GOOGLE_PLUS:
			loginWithGooglePlus(context);
			break;

		case TWITTER:
			loginWithTwitter();				
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Used to authenticate user with email address and password of indiatimes.
	 * 
	 * This process will be initiated and passed to the SSO server to get user object.
	 * If all succedded then it will be passed via onSSOProcessed success 
	 * else onSSOProcessed failed.
	 * 
	 * Caution : Make sure to call loginWithIndiaTimes on UI thread.
	 * 
	 * @param context
	 * @param username or emailid
	 * @param password
	 * @param onSSOProcessed
	*/
	public void loginWithIndiaTimes(Context context,String emailId,String password,OnSSOProcessed onSSOProcessed){
		showProgressDialog(context, "Logging in...");
		
		if(mApplicationContext == null)
			mApplicationContext =context.getApplicationContext();
		
		this.onSSOProcessed = onSSOProcessed;
		mClientType = ClientType.INDIATIMES;
		mIndiatimesPassword = password;
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_INDIATIMES_LOGIN);
		url.append("login=");
		url.append(encodeParam(emailId));
		url.append("&passwd=");
		url.append(URLEncoder.encode(password));
		url.append("&siteId=");
		url.append(SSOConstants.SITE_ID);
		url.append("&getData=true");
		
		ssoWithIndiatimes(url.toString(),true);
	}
	
	/**
	 * Used to authenticate user with email address/username and password of indiatimes.
	 * 
	 * This process will be initiated and passed to the SSO server to get user object.
	 * If all succedded then it will be passed via onSSOProcessed success 
	 * else onSSOProcessed failed.
	 * 
	 * Caution : Make sure to call loginWithIndiaTimes on UI thread.
	 * 
	 * @param context
	 * @param username or emailid or mobile number
	 * @param password
	 * @param progress message
	 * @param onSSOProcessed
	*/
	public void loginWithIndiaTimes(Context context,String emailId,String password,String msg,OnSSOProcessed onSSOProcessed){
		showProgressDialog(context,msg);
		
		if(mApplicationContext == null)
			mApplicationContext =context.getApplicationContext();
		
		this.onSSOProcessed = onSSOProcessed;
		mClientType = ClientType.INDIATIMES;
		mIndiatimesPassword = password;
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_INDIATIMES_LOGIN);
		url.append("login=");
		url.append(encodeParam(emailId));
		url.append("&passwd=");
		url.append(URLEncoder.encode(password));
		url.append("&siteId=");
		url.append(SSOConstants.SITE_ID);
		url.append("&getData=true");
		
		ssoWithIndiatimes(url.toString(),true);
	}
	
	/**
	 * Used to register new user with email address and password(required for indiatimes).
	 * 
	 * This process will be initiated and passed to the SSO server.
	 * If all succedded then it will be passed via onSSOProcessed success 
	 * else onSSOProcessed failed.
	 * 
	 * Caution : Make sure to call signUpWithIndiaTimes on UI thread.
	 * 
	 * @param context
	 * @param email address
	 * @param password
	 * @param onSSOProcessed
	 */	
	public void signUpWithIndiaTimes(Context context,String emailId,String password,OnSSOProcessed onSSOProcessed){
		showProgressDialog(context, "Signing in...");
		
		if(mApplicationContext == null)
			mApplicationContext =context.getApplicationContext();
		
		this.onSSOProcessed = onSSOProcessed;
		mClientType = ClientType.INDIATIMES;
		mIndiatimesPassword = password;
		
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_INDIATIMES_SIGNUP);
		url.append("emailid=");
		url.append(encodeParam(emailId));
		url.append("&password=");
		url.append(URLEncoder.encode(password));
		url.append("&sitereg=");
		url.append(SSOConstants.SITE_REG);
		url.append("&siteid=");
		url.append(SSOConstants.SITE_ID);
		url.append("&ru=");
		url.append(SSOConstants.RU);
		url.append("&channel=");
		url.append(SSOConstants.CHANNELS);
		url.append("&sendmail=");
		url.append(SSOConstants.IS_SENDMAIL);
		url.append("&type=json");							
		ssoWithIndiatimes(url.toString(),true);
	}
	
	/**
	 * Used to register new user with email address, password and first name(required for indiatimes).
	 * No progress dialog is shown.
	 * 
	 * This process will be initiated and passed to the SSO server.
	 * If all succedded then it will be passed via onSSOProcessed success 
	 * else onSSOProcessed failed.
	 * 
	 * Caution : Make sure to call signUpWithIndiaTimes on UI thread.
	 * 
	 * @param context
	 * @param email address
	 * @param password
	 * @param firstname
	 * @param onSSOProcessed
	 */	
	public void signUpWithIndiaTimes(Context context,String emailId,String password,String firstname,OnSSOProcessed onSSOProcessed){
		if(mApplicationContext == null)
			mApplicationContext =context.getApplicationContext();
		
		this.onSSOProcessed = onSSOProcessed;
		mClientType = ClientType.INDIATIMES;
		mIndiatimesPassword = password;
		
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_INDIATIMES_SIGNUP);
		url.append("emailid=");
		url.append(encodeParam(emailId));
		url.append("&firstname=");
		url.append(encodeParam(firstname));
		url.append("&password=");
		url.append(URLEncoder.encode(password));
		url.append("&sitereg=");
		url.append(SSOConstants.SITE_REG);
		url.append("&siteid=");
		url.append(SSOConstants.SITE_ID);
		url.append("&ru=");
		url.append(SSOConstants.RU);
		url.append("&channel=");
		url.append(SSOConstants.CHANNELS);
		url.append("&sendmail=");
		url.append(SSOConstants.IS_SENDMAIL);
		url.append("&type=json");	
		
		Log.e(TAG, "SSO signup URl with indiatimes is : "+SSOConstants.SSO_INDIATIMES_SIGNUP);
		ssoWithIndiatimes(url.toString(),true);
	}
	
	/**
	 * Same as above, with the redirect url (ru) supplied by the caller.
	 * 
	 * @param context
	 * @param emailId
	 * @param password
	 * @param firstname
	 * @param defaultPageUrl
	 * @param onSSOProcessed
	 */
	public void signUpWithIndiaTimes(Context context,String emailId,String password,String firstname,String defaultPageUrl ,OnSSOProcessed onSSOProcessed){
		showProgressDialog(context, "Signing in...");
		
		if(mApplicationContext == null)
			mApplicationContext =context.getApplicationContext();
		
		this.onSSOProcessed = onSSOProcessed;
		mClientType = ClientType.INDIATIMES;
		mIndiatimesPassword = password;
		
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_INDIATIMES_SIGNUP);
		url.append("emailid=");
		url.append(encodeParam(emailId));
		url.append("&firstname=");
		url.append(encodeParam(firstname));
		url.append("&password=");
		url.append(URLEncoder.encode(password));
		url.append("&sitereg=");
		url.append(SSOConstants.SITE_REG);
		url.append("&siteid=");
		url.append(SSOConstants.SITE_ID);
		url.append("&ru=");
		url.append(encodeParam(defaultPageUrl));
		url.append("&channel=");
		url.append(SSOConstants.CHANNELS);
		url.append("&sendmail=");
		url.append(SSOConstants.IS_SENDMAIL);
		url.append("&type=json");	
		
		Log.e(TAG, "SSO signup URl with indiatimes is : "+SSOConstants.SSO_INDIATIMES_SIGNUP);
		ssoWithIndiatimes(url.toString(),true);
	}
	
	public Boolean forgotPassword(String email){
		return false;
	}
	
	public void logout(Context context,OnLogutProcessed onLogutProcessed ) {
		mCurrentUser = null;
		mClientType = null;
		mIndiatimesPassword = null;
		new DeviceResourceManager(context).clearSharedPref(CURRENT_USER);
		
		//now logout form social
		FacebookLogin.getInstance().logout();		
		GooglePlusLogin.getInstance().disconnect();
		
		onLogutProcessed.onLogout(true);
	}
	
	/**
	 * Send registration mail again to user on his email address
	 * 
	 * @param emailId
	 * @param onSSOProcessed
	 */	
	public void sendVerficationMail(String emailId, OnSSOProcessed onSSOProcessed) {
			final OnSSOProcessed processed = onSSOProcessed;
			
			StringBuilder url = new StringBuilder();
			url.append(SSOConstants.SSO_RESEND_VERIFICATION_MAIL);
			url.append("emailid=");
			url.append(encodeParam(emailId));
			url.append("&sitereg=");
			url.append(SSOConstants.SITE_REG);
			url.append("&siteid=");
			url.append(SSOConstants.SITE_ID);
			url.append("&ru=");
			url.append(SSOConstants.RU);
			url.append("&channel=");
			url.append(SSOConstants.CHANNELS);
			url.append("&type=json");

			FeedParams.FeedParamBuilder mDatabuilder = new GetParamBuilder(url.toString(),new OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {

						
						if(loggingEnabled)
							Log.i(TAG,"SSO with FB success.");
						hideProgressDialog();
						
						FeedResponse ssoresponse = (FeedResponse) response;
						if (ssoresponse.hasSucceeded()) {
								User user = (User) ssoresponse.getBusinessObj();
								processed.onSSOSuccess(user);
						} else {
							if(loggingEnabled)
								Log.e(TAG,"SSO with FB Failed.Response is : "+ response);
							SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(SSOResponse.SSO_VARIFICATION_MAIL_SENDING_FAILED);
							processed.onSSOFailure(failureResp);
						}
					}
				}).isToBeRefreshed(true);

			FeedManager.getInstance().executeRequest(mDatabuilder.build());
	}	
	
	private void loginWithFB(final Context context){		
		FacebookLogin mFacebookLogin = FacebookLogin.getInstance();
		if(extraFbPermissionList != null)
			mFacebookLogin.setExtraFacebookPermissions(extraFbPermissionList);
		
		mFacebookLogin.login((Activity)context,new OnFBLoginListner() {

			@Override
			public String onLoginSuccess(final FBUser user) {
				showProgressDialog(context, "Logging with FB...");
				ssoWithFB(user);
				return null;
			}

			@Override
			public void onLoginFailed(GraphResponse graphResponse) {

				hideProgressDialog();
				
				SSOResponse response = new SSOResponse();
				response.setSSOStatusCode(SSOResponse.FB_FAILURE);
				onSSOProcessed.onSSOFailure(response);
			}

			@Override
			public void onLoginCancel() {
				onSSOProcessed.onSSOCancel();
			}
		});
	}
	
	final void ssoWithFB(final FBUser fbUser){
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_FACEBOOK_SIGNUP_LOGIN);
		url.append("siteId=");
		url.append(SSOConstants.SITE_ID);
		url.append("&accessToken=");
		url.append(fbUser.getAuthToken());
		url.append("&oauthId=");
		url.append(fbUser.getUserId());
								
		FeedParams.FeedParamBuilder mDatabuilder = new GetParamBuilder(url.toString(),new OnDataProcessed() {

				@Override
				public void onDataProcessed(Response response) {
					
					if(loggingEnabled)
						Log.i(TAG,"SSO with FB success.");
					hideProgressDialog();
					
					FeedResponse ssoresponse = (FeedResponse) response;
					if (ssoresponse.hasSucceeded()) {
							User user = (User) ssoresponse.getBusinessObj();
							user.setImgUrl(fbUser.getImgUrl());
							setUserInLocalCache(user);
							onSSOProcessed.onSSOSuccess(user);
					} else {
						if(loggingEnabled)
							Log.e(TAG,"SSO with FB Failed.Response is : "+ response);
						hideProgressDialog();
						SSOResponse sso = new SSOResponse();sso.setSSOStatusCode(SSOResponse.SSO_FB_FAILURE);
						onSSOProcessed.onSSOFailure(sso);
					}
				}
			}).setModelClassForJson(User.class).isToBeRefreshed(true).isToClearCookies(true);

		FeedManager.getInstance().executeRequest(mDatabuilder.build());	
	}
	
	private void loginWithGooglePlus(final Context context){
		
		GooglePlusLogin.getInstance().login((Activity)context, new OnGooglePlusLoginListner() {
			
			@Override
			public void onLoginSuccess(final GooglePlusUser user) {
				showProgressDialog(context, "Logging with Google plus...");
				ssoWithGooglePlus(user);
			}
			
			@Override
			public void onLoginFailed(String errorMsg) {
				hideProgressDialog();
				SSOResponse response = new SSOResponse();
				response.setSSOStatusCode(SSOResponse.GOOGLE_PLUS_FAILURE);
				response.setErrorMsg(errorMsg);
				onSSOProcessed.onSSOFailure(response);
			}

			@Override
			public void onLoginCancelled() {
				onSSOProcessed.onSSOCancel();
			}
		});
	}
	
	final void ssoWithGooglePlus(final GooglePlusUser plusUser){
		StringBuilder url = new StringBuilder();
		url.append(SSOConstants.SSO_GOOGLEPLUS_SIGNUP_LOGIN);
		url.append("siteId=");
		url.append(SSOConstants.SITE_ID);
		url.append("&accessToken=");
		url.append(plusUser.getAuthToken());
		url.append("&oauthId=");
		url.append(plusUser.getGPlusId());
								
		FeedParams.FeedParamBuilder mDatabuilder = new GetParamBuilder(url.toString(),new OnDataProcessed() {

				@Override
				public void onDataProcessed(Response response) {
					
					if(loggingEnabled)
						Log.i(TAG,"SSO with G+ success.");
					hideProgressDialog();
					
					FeedResponse ssoresponse = (FeedResponse) response;
					if (ssoresponse.hasSucceeded()) {
							User user = (User) ssoresponse.getBusinessObj();
							user.setImgUrl(plusUser.getImgUrl());
							setUserInLocalCache(user);
							onSSOProcessed.onSSOSuccess(user);
					} else {
						if(loggingEnabled)
							Log.e(TAG,"SSO with G+ Failed.Response is : "+ response);
						SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(-4001);
						onSSOProcessed.onSSOFailure(failureResp);
					}
				}
			}).setModelClassForJson(User.class).isToBeRefreshed(true).isToClearCookies(true);

		FeedManager.getInstance().executeRequest(mDatabuilder.build());	
	}
	
	private void loginWithTwitter() {
	}
	
	private void ssoWithIndiatimes(final String url) {
		
		final FeedParams.FeedParamBuilder mDatabuilder = new GetParamBuilder(url, new OnDataProcessed() {

				@Override
				public void onDataProcessed(Response response) {
					
					if(loggingEnabled)
						Log.i(TAG,"SSO with Indiatimes.");
					hideProgressDialog();
					
					FeedResponse ssoresponse = (FeedResponse) response;
					if (ssoresponse.hasSucceeded()) {
						User user = (User) ssoresponse.getBusinessObj();
						if (ssoresponse.getResonseString().contains("usr_id_vc")) {
							onSSOProcessed.onSSOSuccess(user);
						} else {
							if ( user.getCode().trim().compareTo("200") == 0) {
								setUserInLocalCache(user);
								onSSOProcessed.onSSOSuccess(user);
							} else {
								SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(SSOResponse.SSO_INDIATIMES_FAILURE);failureResp.setUser(user);
								onSSOProcessed.onSSOFailure(failureResp);
							}
						}
					} else {
						if(loggingEnabled)
							Log.e(TAG,"SSO with Indiatimes Failed.Response is : "+ response);
						SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(SSOResponse.SSO_INDIATIMES_FAILURE);
						onSSOProcessed.onSSOFailure(failureResp);
					}
				}
			}).setModelClassForJson(User.class).isToBeRefreshed(true).isToClearCookies(true);

			FeedManager.getInstance().executeRequest(mDatabuilder.build());
	}
	
	private void ssoWithIndiatimes(final String url,boolean isPost) {

		if(isPost == false){
			ssoWithIndiatimes(url);
			return;
		}
		final FeedParams.FeedParamBuilder mDatabuilder = new PostParamBuilder(url, new OnDataProcessed() {

				@Override
				public void onDataProcessed(Response response) {
					
					if(loggingEnabled)
						Log.i(TAG,"SSO with Indiatimes.");
					hideProgressDialog();
					
					FeedResponse ssoresponse = (FeedResponse) response;
					if (ssoresponse.hasSucceeded()) {
						User user = (User) ssoresponse.getBusinessObj();
						if (ssoresponse.getResonseString().contains("usr_id_vc")) {
							onSSOProcessed.onSSOSuccess(user);
						} else {
							if (user.getCode().trim().compareTo("200") == 0) {
								setUserInLocalCache(user);
								onSSOProcessed.onSSOSuccess(user);
							} else {
								SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(SSOResponse.SSO_INDIATIMES_FAILURE);failureResp.setUser(user);
								onSSOProcessed.onSSOFailure(failureResp);
							}
						}
					} else {
						if(loggingEnabled)
							Log.e(TAG,"SSO with Indiatimes Failed.Response is : "+ response);
						SSOResponse failureResp = new SSOResponse();failureResp.setSSOStatusCode(SSOResponse.SSO_INDIATIMES_FAILURE);
						onSSOProcessed.onSSOFailure(failureResp);
					}
				}
			}).setModelClassForJson(User.class).isToClearCookies(true);

			FeedManager.getInstance().executeRequest(mDatabuilder.build());
	}
	
	/**
	 * Used to store the success auhtentication infomation for future Process.
	 * 
	 * @param user
	 */
	final void setUserInLocalCache(User user){
		//to save the login time
		user.setLoginTime(new Date().getTime());
		user.setClientType(mClientType);
		if(mIndiatimesPassword != null)
			user.setIndiaTimesPassword(mIndiatimesPassword);
		//store in shared pref
		if(mApplicationContext != null)
			new DeviceResourceManager(mApplicationContext).addToSharedPref(CURRENT_USER, Serializer.serialize(user));

		mCurrentUser = user;
	}
	
	final void showProgressDialog(Context context,String message){
		try{
			if(mProgressDialog == null || !mProgressDialog.isShowing())
			{
				mProgressDialog = ProgressDialog.show(context, "", message);
				mProgressDialog.setCancelable(true);
			}
		}catch (Exception e) {
			mProgressDialog = null;
		}
	}
	
	final void hideProgressDialog(){
		try{
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}catch (Exception e) {
			mProgressDialog = null;
		}
	}
	
	/**
	 * SSO , check if SSO expired or not: expired when the time since login exceeds
	 * the user's check interval times 29 minutes
	 * 
	 * @param user : user obj
	 * @return : true for expired and false for non-expired
	 */
	private Boolean hasSSOExpired(User user) {
		try {
			long loginTime = user.getLoginTime();
			int sso_time_interval = Integer.parseInt(user.getCheckInterval());
			sso_time_interval = sso_time_interval * 60 * 29; // in secs
			Date currentTime = new Date();
			int diffInSecs = (int) ((currentTime.getTime() - loginTime) / 1000);
			if (diffInSecs > sso_time_interval) {
				return true;
			}
		} catch (NumberFormatException nfe) {

		} catch (Exception e) {

		}
		return false;

	}
	
	// URL-encodes a query parameter value, keeping null as is
	private static String encodeParam(String value) {
		return value == null ? null : URLEncoder.encode(value);
	}
	
	public void setExtraFacebookPermissions(ArrayList<String> additionalPermissions){
		extraFbPermissionList = additionalPermissions;
	}

	public String getLoginClickType() {
		return loginClickType;
	}

	public void setLoginClickType(String loginClickType) {
		this.loginClickType = loginClickType;
	}
	
	
}
