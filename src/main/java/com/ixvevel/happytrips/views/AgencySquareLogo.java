/*
 * A TextView that, after inflation, looks for the agency title view and shows only the first
 * character of a given title on it. On a plain view, findViewById matches only the view itself, so
 * agencyTitle is non-null only when this view carries the agency_title id.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvevel.pattaya_guide.R;

public class AgencySquareLogo extends TextView {

    private TextView agencyTitle;

    public AgencySquareLogo(Context context) {
        this(context, null);
    }

    public AgencySquareLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
    }

    private void findViews() {
        agencyTitle = (TextView) findViewById(R.id.agency_title);
    }

    public void setTitle(String title) {
        if(agencyTitle != null && !TextUtils.isEmpty(title)) {
            // For example, the title "Pattaya" shows "P". A null or empty title is ignored and the
            // previous text stays.
            agencyTitle.setText(title.substring(0,1));
        }
    }
}
