/*
 * Supplies a fixed disclaimer row for a multi-list: onGetViewCalled inflates the disclaimer layout
 * only when no recycled view is given and ignores the bound object.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.ixvevel.pattaya_guide.R;

public class DisclaimerTextView extends BaseView implements OnMultiListGetViewCalledListner {
    public DisclaimerTextView(Context context) {
        super(context);
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.disclaimer_text_view, parent, false);
        }
        // Removes any click listener so that taps on the disclaimer row do nothing.
        convertView.setOnClickListener(null);
        return convertView;
    }
}
