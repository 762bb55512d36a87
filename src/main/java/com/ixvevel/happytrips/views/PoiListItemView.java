/*
 * Renders one row for a place entry: onGetViewCalled reuses or inflates the row layout, binds the
 * GuidePoiData thumbnail and name, and wires a click that opens the detail screen for that entry.
 * Each bind first resets the placeholder and hides the name, so a recycled row shows none of its
 * previous content.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.library.controls.CrossFadeImageView;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class PoiListItemView extends BaseView implements View.OnClickListener,MultiListInterfaces.OnMultiListGetViewCalledListner {
	Context mContext;
	/**
	 * Lower-case hotel categories matched by getHotelString, which appends " Hotel" to a match;
	 * e.g. "Budget" becomes "Budget Hotel", because the check lower-cases its input while the
	 * result keeps the original case.
	 */
	private ArrayList<String> hotelList = new ArrayList<String>();
	public PoiListItemView(Context context) {
		super(context);
		mContext = context;
		hotelList.add("business");
		hotelList.add("backpacker");
		hotelList.add("mid range");
		hotelList.add("budget");
		hotelList.add("luxury");
		hotelList.add("boutique");
		hotelList.add("heritage");
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
								Object eachItem, Boolean isScrolling) {
		// A null convertView means no recycled row is available, so a new one is inflated.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.poi_listitem_view, parent, false);
		}
		CrossFadeImageView imageView = (CrossFadeImageView) convertView.findViewById(R.id.poi_image);
		TextView placeName = (TextView) convertView.findViewById(R.id.place_name);
		final GuidePoiData data = (GuidePoiData) eachItem;
		placeName.setVisibility(View.GONE);
		if(data!=null){

			String imageUrl = data.getThumb();
			// A section-specific placeholder is shown at once; a null section gets the placeholder
			// for an empty name.
			if(data.getSectionName()!=null)
				imageView.setImageResource(ConstantFunction.getdefaultplaceholder(data.getSectionName()));
			else
				imageView.setImageResource(ConstantFunction.getdefaultplaceholder(""));

			// With downloads enabled and an msid present, the mapped local address replaces the
			// thumb URL outright, so a null mapping leads to the placeholder branch below.
			if(Utils.getDownloadStatus(mContext)&&data.getMsid()!=null) {
				imageUrl = ImageMappingHelper.getInstance(mContext)
						.getImageUrl(data.getMsid());
			}
			if(!TextUtils.isEmpty(imageUrl)){
				// Requests a fixed 240 and 360 size, which FIT_XY stretches to fill the view.
				String imageUrlTmp = ConstantFunction.getResizedUrl(imageUrl, 240, 360, 5);
				Utils.bindImage(mContext, imageView, imageUrlTmp, null,ImageView.ScaleType.FIT_XY);

			}else{
				if(data.getSectionName()!=null)
					imageView.setImageResource(ConstantFunction.getdefaultplaceholder(data.getSectionName()));
				else
					imageView.setImageResource(ConstantFunction.getdefaultplaceholder(""));
			}
			String title = "";
			if(!TextUtils.isEmpty(data.getName())){
				title = data.getName();
				// A leading character of code 127 is dropped; the outer emptiness check keeps
				// index 0 valid.
				if(title.toCharArray()[0] == 127) {
					title = title.substring(1);
				}
				placeName.setText(title);
				placeName.setVisibility(View.VISIBLE);
			}
		}

		// A new listener is set on every bind, so a recycled row opens the entry it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConstantFunction.openDetailFragment(mContext, data);
			}
		});
		return convertView;
	}

	private String getHotelString(String s) {
		String finalString = s;
		if(hotelList.contains(s.toLowerCase()))
			finalString += " Hotel";
		return finalString;

	}
}
