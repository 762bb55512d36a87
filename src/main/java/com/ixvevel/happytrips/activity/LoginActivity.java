package com.ixvevel.happytrips.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.melrodor.library.clients.FacebookLogin;
import com.ixvevel.happytrips.views.LoginView;
import com.ixvevel.happytrips.views.RegisterView;
import com.ixvevel.pattaya_guide.R;

/**
 * The login screen, started for result 1000. Hosts LoginView, and RegisterView on top of it
 * from the register link; the views set the result and finish. Activity results go to the
 * Facebook client, permission results to the view that asked.
 */
public class LoginActivity extends ProgressDialogActivity {

    private FrameLayout mContainer;
    private boolean mIsRegistrationShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");
        mContainer = (FrameLayout) findViewById(R.id.login_activity_container);
        showLoginView();
    }

    private void showLoginView() {
        LoginView loginView = new LoginView(this);
        mContainer.removeAllViews();
        mContainer.addView(loginView.getNewView(0, mContainer));
        mIsRegistrationShown = false;
    }

    /**
     * Shows the registration form in place of the login form; back returns to the login form.
     */
    public void addRegistrationView() {
        RegisterView registerView = new RegisterView(this);
        mContainer.removeAllViews();
        mContainer.addView(registerView.getNewView(0, mContainer));
        getSupportActionBar().setTitle("Register");
        mIsRegistrationShown = true;
    }

    @Override
    public void onBackPressed() {
        if (mIsRegistrationShown) {
            getSupportActionBar().setTitle("Login");
            showLoginView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRuntimePermissionResult != null) {
            mRuntimePermissionResult.executeAction(
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FacebookLogin.FACEBOOK_REQUEST_CODE) {
            FacebookLogin.getInstance().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
