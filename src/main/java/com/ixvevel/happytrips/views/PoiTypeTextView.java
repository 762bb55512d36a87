/*
 * Shows a single text row with a place type description; the constructor cuts the text before the
 * first " in ", and the row renders it as HTML each time the list asks for it.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.ixvevel.pattaya_guide.R;

public class PoiTypeTextView extends BaseView implements View.OnClickListener,
        MultiListInterfaces.OnMultiListGetViewCalledListner {

    private String description = "";

    public PoiTypeTextView(Context context, String poiTypeDescription) {
        super(context);

        // getting sub string to remove "in area"
        int inIndex = poiTypeDescription.indexOf(" in ");
        // Example: "Beaches in town" has " in " at index 7, which leaves "Beaches"; a match at
        // index 0 or no match keeps the full text. The argument must be non-null.
        if (inIndex > 0 && inIndex < poiTypeDescription.length())
            description = poiTypeDescription.substring(0, inIndex);
        else
            description = poiTypeDescription;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent,
                                Object eachItem, Boolean isScrolling) {

        // convertView is ignored, so a fresh row is inflated on every call.
        LayoutInflater li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View poiNameView = li.inflate(R.layout.poi_type_textview, parent, false);
        TextView poiTypeName = (TextView) poiNameView.findViewById(R.id.poi_type_name);
        // An empty description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(description))
            poiTypeName.setText(Html.fromHtml(description));

        return poiNameView;
    }

}
