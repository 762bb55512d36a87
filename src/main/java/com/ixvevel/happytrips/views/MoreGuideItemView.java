/*
 * Supplies a recyclable list or pager cell whose caption always reads the same prompt to tap for
 * more.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.pattaya_guide.R;

public class MoreGuideItemView extends BaseView {

    private CityMenuItem cityMenuItem;
    private Context mContext;

    public MoreGuideItemView(Context context, CityMenuItem item) {
        super(context);
        mContext = context;
        cityMenuItem = item;
    }

    public View getPopulatedView(View view, ViewGroup parent) {
        // Inflates guide_item_pager only when no recycled view is passed in. A reused view keeps
        // its other content, and only its caption is reset.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.guide_item_pager, parent, false);
        }
        view.findViewById(R.id.guide_pager_item_image);
        TextView tv = (TextView) view.findViewById(R.id.guide_scroll_caption);
        tv.setText("Tap to see more...");
        return view;
    }
}
