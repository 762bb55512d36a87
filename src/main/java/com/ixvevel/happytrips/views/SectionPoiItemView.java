/*
 * Binds one point-of-interest item into a reusable list row for the multi-list adapter, which
 * passes a possibly recycled row and the item object to onGetViewCalled. The image height is fixed
 * to a thumbnail size computed once from the screen width. The image starts on a section
 * placeholder and is replaced by a resized remote image when a URL is found. Tapping the row opens
 * the detail screen for that item, and a null item leaves the row in place but invisible.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class SectionPoiItemView extends BaseView implements View.OnClickListener,
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	Context mContext;
	private int mThumbSizeWidth;
	private int mThumbSizeHeight;
	private DeviceResourceManager mDeviceResourceManager;

	public SectionPoiItemView(Context context) {
		super(context);
		this.mContext = context;
		mDeviceResourceManager = new DeviceResourceManager(mContext);
		// The thumbnail spans half the screen at a 3:2 ratio: a 1080-pixel screen gives 540 by
		// 360, and integer division drops remainders, so 1081 also gives 540 by 360.
		mThumbSizeWidth = mDeviceResourceManager.getScreenWidth() / 2;
		mThumbSizeHeight = (mThumbSizeWidth * 2) / 3;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object data,
			Boolean isScrolling) {

		// A row is inflated only when there is none to recycle, and every later step rebinds its
		// fields so a reused row does not keep values from its previous item.
		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView =
					inflater
							.inflate(R.layout.poi_listitem_view, parent, false);
		}

		RelativeLayout rl_place_name =
				(RelativeLayout) convertView.findViewById(R.id.container);

		CrossFadeImageView iv_place_image =
				(CrossFadeImageView) convertView.findViewById(R.id.poi_image);

		ViewGroup.LayoutParams layoutParams = iv_place_image.getLayoutParams();
		// The height is set on every bind, so recycled and new rows share the same thumbnail
		// frame.
		layoutParams.height = mThumbSizeHeight;
		iv_place_image.setLayoutParams(layoutParams);

		TextView tv_place_name =
				(TextView) convertView.findViewById(R.id.place_name);
		// Get current object
		final GuidePoiData placesData = (GuidePoiData) data;
		// The name is hidden up front and shown again only when the item has one, so a nameless
		// item never shows a recycled row's text.
		tv_place_name.setVisibility(View.GONE);
		if (placesData != null) {

			convertView.setVisibility(View.VISIBLE);
			iv_place_image.setVisibility(View.VISIBLE);
			String imageUrl = placesData.getThumb();
			// The placeholder shows while a remote image loads and is chosen by section name, with
			// an empty string when the section is null.
			if (placesData.getSectionName() != null) {
				iv_place_image.setImageResource(ConstantFunction
						.getdefaultplaceholder(placesData.getSectionName()));
			}
			else {
				iv_place_image.setImageResource(ConstantFunction
						.getdefaultplaceholder(""));
			}
			// When the download status is on and the item has an msid, the URL from the image
			// mapping helper replaces the thumb URL. If that lookup yields an empty value, the row
			// falls back to the placeholder below.
			if (Utils.getDownloadStatus(mContext) && placesData.getMsid() != null) {
				imageUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(placesData.getMsid());

			}
			if (!TextUtils.isEmpty(imageUrl)) {
				imageUrl =
						ConstantFunction.getResizedUrl(imageUrl,
								mThumbSizeHeight, mThumbSizeWidth, 5);
				Utils.bindImage(mContext, iv_place_image, imageUrl, null,
						ImageView.ScaleType.FIT_XY);
			}

			else {
				if (placesData.getSectionName() != null) {
					iv_place_image.setImageResource(ConstantFunction
							.getdefaultplaceholder(placesData.getSectionName()));
				}
				else {
					iv_place_image.setImageResource(ConstantFunction
							.getdefaultplaceholder(""));
				}
			}
			// The emptiness check guarantees that c[0] exists before the first character is
			// inspected.
			if (!TextUtils.isEmpty(placesData.getName())) {
				String text = placesData.getName();
				char[] c = text.toCharArray();
				// Strip a leading DEL marker character
				if (c[0] == 127)
					text = text.substring(1);
				tv_place_name.setText(text);
				tv_place_name.setVisibility(View.VISIBLE);
			}

			if (rl_place_name != null)
				rl_place_name
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(
										R.drawable.white_silver_haptic));
			// The listener captures this bind's item, and rebinding a recycled row replaces it
			// with one for the new item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConstantFunction.openDetailFragment(mContext, placesData);
				}
			});
		}
		else {
			// Null data keeps the row's space in the list but shows nothing in it.
			convertView.setVisibility(View.INVISIBLE);
			iv_place_image.setVisibility(View.INVISIBLE);
			tv_place_name.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	@SuppressWarnings("unused")
	private String getHotelString(String imageUrl) {
		return imageUrl;
	}

}
