/*
 * Builds the sign-in screen for LoginActivity and drives four ways in: email and password,
 * Facebook, Google, and a forgot-password dialog. getNewView inflates the layout, binds the
 * widgets, then attaches every listener. Each network action first calls checkNetworkConnection
 * and goes ahead only when it returns false. The email path needs checkInfoFilled to run first,
 * because it caches the typed values that loginNormal sends. A successful login sets RESULT_OK and
 * finishes the host activity, and a failure sets RESULT_CANCELED and shows a toast, so the context
 * must be a LoginActivity.
 */
package com.ixvevel.happytrips.views;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.managers.GoogleAnalyticsManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.manager.SSOManager.ClientType;
import com.melrodor.library.manager.SSOManager.OnSSOProcessed;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.manager.LoginManager;
import com.ixvevel.happytrips.manager.LoginManager.LoginStatus;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.LoginObject;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.pattaya_guide.R;

public class LoginView extends BaseView implements OnClickListener, RuntimePermissionResult {

	private EditText user_email;
	private EditText password;
	private TextView login;
	private TextView forgot;
	private TextView register;
	Button login_facebook;
	Button login_google;
	/**
	 * Holds the button last tapped for Google login so executeAction can hide the keyboard from
	 * it; it stays null until that button is first tapped.
	 */
	View view;
	private View dummyView;

	private EditText mEditTextForgotPassword;
	/**
	 * emailId and user_password are written by checkInfoFilled and read by loginNormal, so they
	 * hold the last validated input rather than live field text.
	 */
	private String emailId;
	private String user_password;
	/**
	 * Holds the latest forgot-password dialog; each showForgotPasswordDialouge call replaces it
	 * and mEditTextForgotPassword, and resetUserPassword reads both.
	 */
	private Dialog dialog;
	Context mContext;

	public LoginView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getNewView(int resourceId, ViewGroup parent) {
		// The resourceId argument is ignored and login_view is always inflated. Widgets must be
		// bound before listeners are attached, since the listener setup dereferences them.
		View loginView = super.getNewView(R.layout.login_view, parent);
		initId(loginView);
		initClickAndEditListners();
		return loginView;
	}

	private void initId(View view) {
		login_facebook = (Button) view.findViewById(R.id.login_facebook);
		login_google = (Button) view.findViewById(R.id.login_google);
		user_email = (EditText) view.findViewById(R.id.user_email);
		password = (EditText) view.findViewById(R.id.password);
		// Resetting the typeface keeps the password field in the default font, while the
		// transformation method masks the typed characters.
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());
		login = (TextView) view.findViewById(R.id.login);
		register = (TextView) view.findViewById(R.id.register);
		forgot = (TextView) view.findViewById(R.id.forgot);
		dummyView = view.findViewById(R.id.dummyView);
		// The cast requires the spacer's parent to be a LinearLayout, otherwise it throws
		// ClassCastException; the spacer's height comes from ConstantFunction.getTopMargin for
		// this context.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dummyView.getLayoutParams();
		layoutParams.height = ConstantFunction.getTopMargin(getContext());
		dummyView.setLayoutParams(layoutParams);
	}

	private void initClickAndEditListners() {
		setLoginWithFb();
		setLoginWithGoogle();
		forgot.setOnClickListener(this);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden and login starts only when both fields pass; on failure
				// checkInfoFilled has already focused the bad field and shown a toast.
				if (checkInfoFilled()) {
					ConstantFunction.hideSoftKeyboard(mContext, v);
					loginNormal();
				}
			}
		});
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstantFunction.hideSoftKeyboard(mContext, v);
				((LoginActivity) mContext).addRegistrationView();
			}
		});

	}

	/**
	 * Checks the email, then the password, and stops at the first failure, so an invalid email is
	 * the only message shown even when the password would also fail. As a side effect it copies
	 * both texts into the fields that loginNormal sends.
	 */
	protected boolean checkInfoFilled() {
		boolean completeInfo = false;
		emailId = user_email.getText().toString();
		user_password = password.getText().toString();
		if (!ConstantFunction.isEmailValid(emailId)) {
			user_email.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
		} else if (!ConstantFunction.isValueValid(user_password)) {
			password.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
		} else {
			completeInfo = true;
		}
		return completeInfo;
	}

	private void setLoginWithGoogle() {
		((LoginActivity) mContext).setRuntimePermissionInterface(this);
		login_google.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				view = v;
				// Without GET_ACCOUNTS, the request goes through the activity and login waits for
				// executeAction. With the permission already granted, executeAction is called at
				// once with true.
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions((LoginActivity) mContext, new String[] { Manifest.permission.GET_ACCOUNTS },
							200);

				} else {
					executeAction(true, 200);
				}

			}
		});
	}

	private void setLoginWithFb() {
		login_facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when online. The button is disabled and relabelled while SSO runs
				// so repeated taps cannot start a second login, and each callback below re-enables
				// it and restores the label.
				if (!checkNetworkConnection()) {
					login_facebook.setText(mContext.getString(R.string.loggin_f));
					login_facebook.setEnabled(false);
					ConstantFunction.hideSoftKeyboard(mContext, v);
					SSOManager.getInstance().loginWith(mContext, ClientType.FB, new OnSSOProcessed() {

						@SuppressWarnings("deprecation")
						@Override
						public void onSSOSuccess(User user) {
							login_facebook.setEnabled(true);
							login_facebook.setText(mContext.getString(R.string.log_in_facebook));
							((LoginActivity) mContext).dismissProgressDialog();
							((LoginActivity) mContext).setResult(Activity.RESULT_OK);
							GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login", "Facebook");
							((Activity) mContext).finish();
						}

						@Override
						public void onSSOFailure(SSOResponse response) {
							login_facebook.setEnabled(true);
							login_facebook.setText(mContext.getString(R.string.log_in_facebook));
							((LoginActivity) mContext).dismissProgressDialog();
							// Shows the SSO error text when present, else a fixed fallback; the
							// activity stays open with RESULT_CANCELED so the user can try again.
							if (!TextUtils.isEmpty(response.getErrorMsg())) {
								Toast.makeText(mContext, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "Login Failed.", Toast.LENGTH_SHORT).show();
							}
							((LoginActivity) mContext).setResult(Activity.RESULT_CANCELED);

						}

						// Cancel only restores the button and leaves the activity result
						// unchanged.
						@Override
						public void onSSOCancel() {
							login_facebook.setEnabled(true);
							login_facebook.setText(mContext.getString(R.string.log_in_facebook));
						}
					});
				}

			}
		});
	}

	/**
	 * Must follow a true checkInfoFilled, since it sends the cached emailId and user_password. A
	 * progress dialog is shown before the request, and the success and failure callbacks dismiss
	 * it.
	 */
	final void loginNormal() {

		if (!checkNetworkConnection()) {
			((LoginActivity) mContext).showProgressDialog(false, "SIGNING IN...");
			SSOManager.getInstance().loginWithIndiaTimes(mContext, emailId, user_password, new OnSSOProcessed() {

				@SuppressWarnings("deprecation")
				@Override
				public void onSSOSuccess(User user) {
					((LoginActivity) mContext).dismissProgressDialog();
					((LoginActivity) mContext).setResult(Activity.RESULT_OK);
					GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login", "Times");
					((Activity) mContext).finish();
				}

				@Override
				public void onSSOFailure(SSOResponse response) {
					((LoginActivity) mContext).dismissProgressDialog();
					if (!TextUtils.isEmpty(response.getErrorMsg())) {
						Toast.makeText(mContext, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "Login Falied.", Toast.LENGTH_SHORT).show();
					}
					((LoginActivity) mContext).setResult(Activity.RESULT_CANCELED);
				}

				@Override
				public void onSSOCancel() {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Only the forgot link uses this listener, so any other id falls through to the empty
		// default.
		ConstantFunction.hideSoftKeyboard(mContext, v);
		switch (v.getId()) {
			case R.id.forgot:
				showForgotPasswordDialouge();
				GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login", "Forgot password");
				break;

			default:
				break;
		}
	}

	/**
	 * Builds a new untitled dialog on every call, so input typed into an earlier dialog is not
	 * carried over.
	 */
	final void showForgotPasswordDialouge() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.forgot_password);
		mEditTextForgotPassword = (EditText) dialog.findViewById(R.id.user_email);
		TextView reset = (TextView) dialog.findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstantFunction.hideSoftKeyboard(mContext, v);
				resetUserPassword();
			}
		});
		dialog.show();
	}

	/**
	 * Validates the raw text but sends the trimmed email. The dialog is dismissed before the
	 * request and the progress dialog replaces it. When offline, only the offline toast appears
	 * and the dialog stays open.
	 */
	protected void resetUserPassword() {
		String email = mEditTextForgotPassword.getText().toString();
		if (ConstantFunction.isEmailValid(email)) {
			if (!checkNetworkConnection()) {
				String emailTrimmed = email.trim();
				dialog.dismiss();
				((LoginActivity) mContext).showProgressDialog(false, "Please wait...");
				LoginManager.getInstance(mContext).resetPassword(emailTrimmed, new LoginStatus() {
					@Override
					public void onLoginSucess(LoginObject mLoginObject) {
						((LoginActivity) mContext).dismissProgressDialog();
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						// A success callback can still carry an error string in LoginObject, and
						// that string is shown instead of the confirmation text.
						if (!TextUtils.isEmpty(mLoginObject.getError())) {
							builder.setMessage(mLoginObject.getError());
						} else {
							builder.setMessage("Reset link is sent to your email address");
						}
						builder.setCancelable(true);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});
						builder.create().show();
					}

					@Override
					public void onLoginFaliure(String message) {
						((LoginActivity) mContext).dismissProgressDialog();
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						if (!TextUtils.isEmpty(message)) {
							builder.setMessage(message);
						} else {
							builder.setMessage("Please enter valid credentials.");
						}
						builder.setCancelable(true);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// After a failed reset, OK opens a new forgot-password dialog so
								// the user can enter another address.
								dialog.cancel();
								showForgotPasswordDialouge();
							}
						});
						builder.create().show();
					}
				});
			}
		} else {
			Toast.makeText(mContext, "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void executeAction(boolean permissionResult, int requestCode) {
		if (permissionResult) {
			if (!checkNetworkConnection()) {

				login_google.setEnabled(false);
				login_google.setText(mContext.getString(R.string.loggin_g));
				// view is null if this runs before the Google button was ever tapped, and the
				// keyboard hide is then skipped.
				if (view != null)
					ConstantFunction.hideSoftKeyboard(mContext, view);
				SSOManager.getInstance().loginWith(mContext, ClientType.GOOGLE_PLUS, new OnSSOProcessed() {

					@Override
					public void onSSOSuccess(User user) {
						// Success re-enables the button and then finishes the activity, so the
						// label is not restored on this path.
						login_google.setEnabled(true);
						((LoginActivity) mContext).dismissProgressDialog();
						((LoginActivity) mContext).setResult(Activity.RESULT_OK);
						GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login", "G +");
						((Activity) mContext).finish();
					}

					@Override
					public void onSSOFailure(SSOResponse response) {
						login_google.setEnabled(true);
						login_google.setText(mContext.getString(R.string.log_in_google));
						((LoginActivity) mContext).dismissProgressDialog();
						if (!TextUtils.isEmpty(response.getErrorMsg())) {
							Toast.makeText(mContext, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "Login Falied.", Toast.LENGTH_SHORT).show();
						}
						((LoginActivity) mContext).setResult(Activity.RESULT_CANCELED);
					}

					@Override
					public void onSSOCancel() {
						login_google.setEnabled(true);
						login_google.setText(mContext.getString(R.string.log_in_google));
					}
				});
			}
		} else {
			// A denied permission ends the flow with a toast; the button was never disabled on
			// this path, so it needs no reset.
			Toast.makeText(mContext, "Please grant requested permission.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true when no network is available, after showing the offline toast. Callers go ahead
	 * only on false.
	 */
	final boolean checkNetworkConnection() {
		boolean networkStatus = false;
		if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
			networkStatus = true;
			Toast.makeText(mContext, mContext.getString(R.string.rating_offline_message), Toast.LENGTH_SHORT).show();
		}
		return networkStatus;
	}

}
