/*
 * Base LinearLayout for the app's custom views. It keeps the context, a layout inflater and the
 * host activity's task id, and gives subclasses a helper for inflating layouts plus a default
 * populate hook and click handler.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.basemodels.BusinessObject;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;

public class BaseView extends LinearLayout implements View.OnClickListener {


    protected View mViewReference;
    protected Context mContext;

    protected LayoutInflater mInflater = null;

    /**
     * Stays 0 unless the context is a BaseActivity or a LoginActivity.
     */
    protected int taskId;

    public BaseView(Context context) {
        super(context);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.mContext instanceof BaseActivity) {
            taskId = ((BaseActivity) mContext).getTaskId();
        } else if (this.mContext instanceof LoginActivity) {
            taskId = ((LoginActivity) mContext).getTaskId();
        }
    }

    /**
     * This constructor sets only mContext, leaving mInflater null and taskId 0, so getNewView
     * needs the single-argument constructor.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Inflates without attaching. With no parent, this view supplies the layout params. The result
     * is also kept in mViewReference.
     */
    protected View getNewView(int layout, ViewGroup parent) {

        if (parent != null) {
            mViewReference = mInflater.inflate(layout, parent, false);
        } else {
            mViewReference = mInflater.inflate(layout, this, false);
        }
        return mViewReference;
    }

    /**
     * Default hook that makes this view the click listener of the given view and returns null.
     */
    public View getPopulatedView(View view, ViewGroup parent,
                                 BusinessObject bo) {
        view.setOnClickListener(this);
        return null;
    }

    /**
     * No action by default.
     */
    @Override
    public void onClick(View v) {

    }
}
