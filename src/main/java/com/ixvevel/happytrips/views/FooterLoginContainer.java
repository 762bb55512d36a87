/*
 * Footer prompt that invites the user to log in with Facebook or Google. Once inflated it binds
 * its child views and sends every click through one handler. The login buttons request
 * GET_ACCOUNTS when it is missing, tell SSOManager which provider was picked and log an analytics
 * event. The close icon and taps on the outer area ask the hosting BaseActivity to hide the
 * footer, so the context must be a BaseActivity.
 */
package com.ixvevel.happytrips.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.managers.GoogleAnalyticsManager;
import com.melrodor.library.manager.SSOManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.pattaya_guide.R;

public class FooterLoginContainer extends RelativeLayout implements View.OnClickListener {

    private Context mContext = null;
    private TextView message;
    private RelativeLayout fl_container;
    private RelativeLayout ll_container;
    private ImageView cancel;
    private Button login_facebook;
    private Button login_google;

    public FooterLoginContainer(Context context) {
        this(context, null);
    }

    public FooterLoginContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Children are looked up only here, after inflation, so this view must come from a layout that
     * contains every id used in findViews.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        message = (TextView) findViewById(R.id.message);
        if (mContext != null) {
            // The string resource gets a bold login call to action appended and is parsed as HTML.
            String prompt_message = mContext.getResources().getString(R.string.login_prompt_message) + " <b>Login Now.<b>";
            message.setText(Html.fromHtml(prompt_message));
        }

        fl_container = (RelativeLayout) findViewById(R.id.fl_container);
        ll_container = (RelativeLayout) findViewById(R.id.ll_container);
        cancel = (ImageView) findViewById(R.id.cancel);
        login_facebook = (Button) findViewById(R.id.login_facebook);
        login_google = (Button) findViewById(R.id.login_google);
        // Both containers take clicks: taps on the outer one close the prompt, while taps on the
        // inner one are swallowed so they never reach the outer one.
        fl_container.setOnClickListener(this);
        cancel.setOnClickListener(this);
        login_google.setOnClickListener(this);
        login_facebook.setOnClickListener(this);
        ll_container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_facebook) {
            // The permission request is asynchronous, so the provider is recorded before any grant
            // result arrives; the login buttons leave the footer visible.
            requestForPermission();
            SSOManager.getInstance().setLoginClickType("facebook");
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt","Facebook","Pattaya");
        } else if (v.getId() == R.id.login_google) {
            requestForPermission();
            SSOManager.getInstance().setLoginClickType("google");
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt","Google","Pattaya");
        } else if (v.getId() == R.id.cancel) {
            // Closing with the icon is logged, while a tap on the outer area hides the footer
            // without an event.
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt", "Close", "Pattaya");
            ((BaseActivity)mContext).setFooterLoginContainerVisibility(View.GONE, true);
        } else if (v.getId() == R.id.ll_container) {
            // clicks inside the prompt body are consumed without closing it
        } else {
            ((BaseActivity)mContext).setFooterLoginContainerVisibility(View.GONE, true);
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Requests only when the permission isn't granted; the result comes back to the BaseActivity
     * under FOOTER_LOGIN_PERMISSION_CODE.
     */
    public void requestForPermission() {
        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions((BaseActivity)mContext, new String[]{Manifest.permission.GET_ACCOUNTS}, BaseActivity.FOOTER_LOGIN_PERMISSION_CODE);
    }
}
