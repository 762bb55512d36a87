/*
 * Builds one list row from the story and agency strings captured at construction. The row object
 * passed in by the list is ignored, so every row this instance draws shows the same text. The
 * story goes through DescriptionTextView.showStory, which hides the story view when it is empty.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.ixvevel.pattaya_guide.R;

/**
 * Row with a guide's HTML story and, below it, the agency that wrote it. The story's images are
 * left out and its links stay clickable.
 */
public class DescriptionTextViewNew extends BaseView implements OnMultiListGetViewCalledListner {

	private String mStory;
	private String mAgency;

	public DescriptionTextViewNew(Context context, String story, String agency) {
		super(context);
		mStory = story;
		mAgency = agency;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.description_text_view_new, parent, false);
		}
		TextView story = (TextView) convertView.findViewById(R.id.description_story);
		TextView agency = (TextView) convertView.findViewById(R.id.description_agency);
		DescriptionTextView.showStory(story, mStory);
		// The agency line shows only when the name has a non-space character, e.g. " City Tours "
		// becomes "By City Tours", while "   " hides the line.
		if (!TextUtils.isEmpty(mAgency) && !TextUtils.isEmpty(mAgency.trim())) {
			agency.setText("By " + mAgency.trim());
			agency.setVisibility(View.VISIBLE);
		} else {
			agency.setVisibility(View.GONE);
		}
		// Clears any tap handler a recycled view kept from earlier use, so this row does not
		// respond to taps.
		convertView.setOnClickListener(null);
		return convertView;
	}
}
