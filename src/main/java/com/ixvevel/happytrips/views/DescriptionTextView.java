package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.ixvevel.happytrips.utils.HtmlStringParser;
import com.ixvevel.pattaya_guide.R;

/**
 * Row with a heading and an HTML story below it; the story's images are left out and its links
 * stay clickable.
 */
public class DescriptionTextView extends BaseView implements OnMultiListGetViewCalledListner {

	private String mStory;
	private String mTitle;

	public DescriptionTextView(Context context, String story, String title) {
		super(context);
		mStory = story;
		mTitle = title;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.description_text_view, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.description_title);
		TextView story = (TextView) convertView.findViewById(R.id.description_story);
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
		showStory(story, mStory);
		convertView.setOnClickListener(null);
		return convertView;
	}

	/**
	 * Shows the HTML story without its images and with clickable links, or hides the view when
	 * there is none.
	 */
	static void showStory(TextView story, String html) {
		if (!TextUtils.isEmpty(html)) {
			story.setText(Html.fromHtml(HtmlStringParser.removeImgTag(html)));
			story.setMovementMethod(LinkMovementMethod.getInstance());
			story.setVisibility(View.VISIBLE);
		} else {
			story.setVisibility(View.GONE);
		}
	}
}
