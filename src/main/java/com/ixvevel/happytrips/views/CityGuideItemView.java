package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.interfaces.GuideDownloadInterface;
import com.ixvevel.happytrips.models.CityGuideItemModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * Grid cell of the other city guides: the city's picture and name. A tap hands the cell's model
 * to the GuideDownloadInterface given in the constructor.
 */
public class CityGuideItemView extends BaseView implements OnMultiListGetViewCalledListner {

	private GuideDownloadInterface mGuideDownloadInterface;
	private int mThumbSizeWidth;
	private int mThumbSizeHeight;

	public CityGuideItemView(Context context, GuideDownloadInterface guideDownloadInterface) {
		super(context);
		mGuideDownloadInterface = guideDownloadInterface;
		// Cells are half the screen wide with a 3:2 ratio, as the other grid cells.
		mThumbSizeWidth = new DeviceResourceManager(context).getScreenWidth() / 2;
		mThumbSizeHeight = (mThumbSizeWidth * 2) / 3;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_guide_item_view, parent, false);
		}
		CrossFadeImageView cityImage = (CrossFadeImageView) convertView.findViewById(R.id.city_image);
		TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
		ViewGroup.LayoutParams params = cityImage.getLayoutParams();
		params.height = mThumbSizeHeight;
		cityImage.setLayoutParams(params);

		final CityGuideItemModel model = (CityGuideItemModel) object;
		// A null cell pads the grid: it keeps its space but shows nothing and takes no taps.
		if (model == null) {
			convertView.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);
			return convertView;
		}
		convertView.setVisibility(View.VISIBLE);
		cityImage.setImageResource(ConstantFunction.getdefaultplaceholder(""));
		if (!TextUtils.isEmpty(model.getThumb())) {
			String url = ConstantFunction.getResizedUrl(model.getThumb(), mThumbSizeHeight, mThumbSizeWidth, 5);
			Utils.bindImage(mContext, cityImage, url, null, ImageView.ScaleType.CENTER_CROP);
		}
		cityName.setText(model.getCity());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGuideDownloadInterface.cityGuideClick(model);
			}
		});
		return convertView;
	}
}
