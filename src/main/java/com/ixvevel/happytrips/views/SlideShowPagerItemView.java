/*
 * Fills a full-width slideshow page for one GuidePoiData item given at construction.
 * getPopulatedView inflates the page layout when no view is supplied and sizes the image to a 3:2
 * frame of the screen width. It loads a resized copy of the thumb with center cropping, and shows
 * the credit, title and HTML caption only when each has text.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class SlideShowPagerItemView extends LinearLayout {

	private Context mContext;
	private CrossFadeImageView iv_image;
	private TextView tv_credit;
	private TextView tv_place_name;
	private TextView tv_place_description;
	private int mThumbWidth;
	private int mThumbHeight;
	private DeviceResourceManager mDeviceResourceManager;
	private GuidePoiData mGuidePoiData;

	public SlideShowPagerItemView(Context context, int index, GuidePoiData placesData) {
		super(context);
		this.mContext = context;
		this.mGuidePoiData = placesData;
		mDeviceResourceManager = new DeviceResourceManager(mContext);

		mThumbWidth = mDeviceResourceManager.getScreenWidth();
		// A 1080-pixel screen gives a 1080 by 720 frame, and integer division rounds down.
		mThumbHeight = (mThumbWidth * 2) / 3;
	}

	/**
	 * Takes a recycled view or null, and the visibility of the credit, title and caption is reset
	 * on each call.
	 */
	public View getPopulatedView(View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView =
					inflater.inflate(R.layout.slide_pager_item_view, parent,
							false);
		}
		iv_image = (CrossFadeImageView) convertView.findViewById(R.id.iv_image);
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		layoutParams.height = mThumbHeight;
		iv_image.setLayoutParams(layoutParams);
		tv_credit = (TextView) convertView.findViewById(R.id.tv_credit);
		tv_place_name = (TextView) convertView.findViewById(R.id.tv_place_name);
		tv_place_description =
				(TextView) convertView.findViewById(R.id.tv_place_description);
		if (!TextUtils.isEmpty(mGuidePoiData.getThumb())) {
			// Height and width are passed to the resizer in that order, matching the frame set
			// above.
			String imageUrl =
					ConstantFunction.getResizedUrl(mGuidePoiData.getThumb(),
							mThumbHeight, mThumbWidth, 5);

			Utils.bindImage(mContext, iv_image, imageUrl, null,
					ImageView.ScaleType.CENTER_CROP);
		}

		// The credit uses INVISIBLE rather than GONE, so its space stays in the layout while an
		// empty title or caption collapses.
		if (!TextUtils.isEmpty(mGuidePoiData.getAgency())) {
			String creditText =
					"Image credit: "
							+ ConstantFunction.getImageCredit(mGuidePoiData
									.getAgency());
			tv_credit.setText(creditText);
			tv_credit.setVisibility(View.VISIBLE);
		}
		else {
			tv_credit.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(mGuidePoiData.getTitle())) {
			tv_place_name.setText(mGuidePoiData.getTitle());
			tv_place_name.setVisibility(View.VISIBLE);
		}
		else {
			tv_place_name.setVisibility(View.GONE);

		}
		if (!TextUtils.isEmpty(mGuidePoiData.getCaption())) {
			// The caption is parsed as HTML, so its tags render as styled text.
			tv_place_description.setText(Html.fromHtml(mGuidePoiData
					.getCaption()));
			tv_place_description.setVisibility(View.VISIBLE);
		}
		else {
			tv_place_description.setVisibility(View.GONE);

		}

		return convertView;

	}
}
