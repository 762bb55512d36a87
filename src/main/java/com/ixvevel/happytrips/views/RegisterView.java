/*
 * Builds the sign-up form: getNewView inflates the register layout whatever resource id is passed,
 * and initId binds the fields and the register button. A click logs an analytics event, hides the
 * keyboard and calls registerUser, which runs checkInfoFilled first and starts the SSO sign-up
 * only when every check passes. checkInfoFilled copies the field text into the string members that
 * registerUser sends, so it must run before each request. The hosting context must be a
 * LoginActivity, because the callbacks cast to it to manage the progress dialog and the result.
 */
package com.ixvevel.happytrips.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.managers.GoogleAnalyticsManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

public class RegisterView  extends BaseView{
	private EditText user_name,user_email,password,conf_password;
	private TextView register;
	/**
	 * Snapshot of the form taken by checkInfoFilled and read by the sign-up request.
	 */
	private String userName,emailId,user_password,user_conf_password;
	private View dummyView;

	public RegisterView(Context context) {
		super(context);
	}

	@Override
	public View getNewView(int resourceId, ViewGroup container) {
		View view =  super.getNewView(R.layout.register_view, container);
		
		initId(view);
		return view;
	}
	
	
	private void initId (final View view) {
		user_name = (EditText)view.findViewById(R.id.user_name);
		user_email = (EditText)view.findViewById(R.id.user_email);
		password = (EditText)view.findViewById(R.id.password);
		// The password fields get the default typeface and a masking transformation, so typed
		// characters appear as dots.
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());
		conf_password= (EditText)view.findViewById(R.id.conf_password);
		conf_password.setTypeface(Typeface.DEFAULT);
		conf_password.setTransformationMethod(new PasswordTransformationMethod());

		dummyView  = view.findViewById(R.id.dummyview);
		// The cast holds only if dummyview sits inside a LinearLayout; its height is set to the
		// top margin from ConstantFunction.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dummyView.getLayoutParams();	
		lp.height = ConstantFunction.getTopMargin(getContext());
		dummyView.setLayoutParams(lp);
		
		register = (TextView) view.findViewById(R.id.register);

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login", "Registration");
				ConstantFunction.hideSoftKeyboard(mContext, v);
				registerUser();
			}			
		});
	}

	final void registerUser() {
		// Nothing is sent when a check fails, because checkInfoFilled has already shown the
		// reason.
		if(checkInfoFilled()){

			((LoginActivity)mContext).showProgressDialog(false,"Registering...");
			// The arguments go in the order email, password, name.
			SSOManager.getInstance().signUpWithIndiaTimes(mContext, emailId, user_password, userName, new SSOManager.OnSSOProcessed() {
				// Success closes the dialog, shows a verification notice, sets RESULT_OK and
				// finishes the activity.
				@Override
				public void onSSOSuccess(User user) {
					((LoginActivity)mContext).dismissProgressDialog();
					Toast.makeText(mContext, "Verfication mail has  been sent to your email id.", Toast.LENGTH_LONG).show();
					((LoginActivity)mContext).setResult(Activity.RESULT_OK);
					((Activity)mContext).finish();
				}

				// Failure shows the server's message when there is one, or else a fixed fallback
				// text, and sets RESULT_CANCELED while leaving the form open for another try.
				@Override
				public void onSSOFailure(SSOResponse ssoResponse) {
					((LoginActivity)mContext).dismissProgressDialog();
					if(!TextUtils.isEmpty(ssoResponse.getErrorMsg()))
						Toast.makeText(mContext, ssoResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(mContext, "Login Failed.", Toast.LENGTH_SHORT).show();
					((LoginActivity)mContext).setResult(Activity.RESULT_CANCELED);
				}

				// Cancellation takes no action.
				@Override
				public void onSSOCancel() {

				}
			});
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, whose field gets focus and a
	 * toast: name, email, password, confirmation, then equality of the two passwords. Returns true
	 * only when all of them pass.
	 */
	private boolean checkInfoFilled() {
		boolean isFilled = false;
		userName = user_name.getText().toString();
		emailId = user_email.getText().toString();
		user_password = password.getText().toString();
		user_conf_password = conf_password.getText().toString();

		if(!ConstantFunction.isValueValid(userName)){
			user_name.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_name), Toast.LENGTH_SHORT).show();
		}else if(!ConstantFunction.isEmailValid(emailId)) {
			user_email.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
		}else if(!ConstantFunction.isValueValid(user_password)){
			password.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
		}else if(!ConstantFunction.isValueValid(user_conf_password)){
			conf_password.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.valid_confpassword), Toast.LENGTH_SHORT).show();
		}else if(!user_password.equals(user_conf_password)){
			conf_password.requestFocus();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
		}else{
			isFilled= true;
		}
		return isFilled;
	}
	
}
