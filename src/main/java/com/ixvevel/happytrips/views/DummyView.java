/*
 * Supplies an invisible filler row for a multi-list: every call builds a new transparent view at
 * least 750 px tall, ignoring the recycled view and the bound object.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;

public class DummyView extends BaseView implements OnMultiListGetViewCalledListner {
    public DummyView(Context context) {
        super(context);
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
        View emptyView = new View(mContext);
        // 750 is a pixel minimum, and because the view is invisible rather than gone, it still
        // takes up this space.
        emptyView.setMinimumHeight(750);
        emptyView.setBackgroundColor(Color.parseColor("#00000000"));
        emptyView.setVisibility(View.INVISIBLE);
        emptyView.setOnClickListener(null);
        return emptyView;
    }
}
