package com.ixvevel.happytrips.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.ixvevel.happytrips.utils.RuntimePermissionResult;

/**
 * Base of the activities whose views show a progress dialog while a request runs and ask for
 * permissions: the dialog, and who gets the permission results.
 */
public abstract class ProgressDialogActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    protected RuntimePermissionResult mRuntimePermissionResult;

    public void showProgressDialog(boolean isCancelable, String message) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, "", message);
            mProgressDialog.setCancelable(isCancelable);
        } else {
            mProgressDialog.setMessage(message);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void setRuntimePermissionInterface(RuntimePermissionResult runtimePermissionResult) {
        mRuntimePermissionResult = runtimePermissionResult;
    }
}
