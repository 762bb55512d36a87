/*
 * Builds and refills a reusable row for one guide in a list. The list hands in a possibly recycled
 * view and the row's data object, which is cast to GuidePoiData. Every bind first resets the
 * picture and both labels, then fills only the parts the model has, so nothing from an earlier
 * guide stays on a reused row. The picture height is fixed to the 3:2 size worked out in the
 * constructor.
 */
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
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * One row of the guides list: the guide's picture with its name and type label. A tap opens the
 * guide's detail screen.
 */
public class GuideListItemView extends BaseView implements OnMultiListGetViewCalledListner {

	private int mThumbSizeWidth;
	private int mThumbSizeHeight;

	/**
	 * Rows span the screen width at a 3:2 ratio; 1080 px wide gives 720 high.
	 */
	public GuideListItemView(Context context) {
		super(context);
		mThumbSizeWidth = new DeviceResourceManager(context).getScreenWidth();
		mThumbSizeHeight = (mThumbSizeWidth * 2) / 3;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
		// Inflates only when no row is given for reuse; attachToRoot is false because the list
		// itself attaches the returned view.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide_list_item_view, parent, false);
		}
		CrossFadeImageView guideImage = (CrossFadeImageView) convertView.findViewById(R.id.guide_list_image);
		TextView guideName = (TextView) convertView.findViewById(R.id.guide_list_name);
		TextView guideType = (TextView) convertView.findViewById(R.id.guide_list_type);
		// The height is set again on every bind; the width comes from the layout.
		ViewGroup.LayoutParams params = guideImage.getLayoutParams();
		params.height = mThumbSizeHeight;
		guideImage.setLayoutParams(params);

		final GuidePoiData model = (GuidePoiData) object;
		// The placeholder goes on first so a recycled row never shows the previous guide's image.
		guideImage.setImageResource(ConstantFunction.getdefaultplaceholder(""));
		// Both labels start hidden and are shown again only when a value is found below.
		guideName.setVisibility(View.INVISIBLE);
		guideType.setVisibility(View.INVISIBLE);
		// A null item still returns a view, because the list needs one, but it is invisible and a
		// tap on it does nothing.
		if (model == null) {
			convertView.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);
			return convertView;
		}
		convertView.setVisibility(View.VISIBLE);

		String imageUrl = model.getThumb();
		// With the offline pack downloaded, the image mapped to the msid is preferred.
		if (Utils.getDownloadStatus(mContext) && model.getMsid() != null) {
			String mappedUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(model.getMsid());
			if (mappedUrl != null) {
				imageUrl = mappedUrl;
			}
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			// getResizedUrl takes height before width here; the trimmed URL is resized to the
			// row's pixel size before binding.
			imageUrl = ConstantFunction.getResizedUrl(imageUrl.trim(), mThumbSizeHeight, mThumbSizeWidth, 5);
			Utils.bindImage(mContext, guideImage, imageUrl, null, ImageView.ScaleType.CENTER_CROP);
		}

		// The name wins over the title; when both are empty the label stays hidden.
		if (!TextUtils.isEmpty(model.getName())) {
			guideName.setText(model.getName());
			guideName.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(model.getTitle())) {
			guideName.setText(model.getTitle());
			guideName.setVisibility(View.VISIBLE);
		}
		// The POI type wins over the primary tag, in the same way as the name.
		if (!TextUtils.isEmpty(model.getPoitype())) {
			guideType.setText(model.getPoitype());
			guideType.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(model.getPrimaryTag())) {
			guideType.setText(model.getPrimaryTag());
			guideType.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind and holds this model, so a recycled row opens the
		// guide it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstantFunction.openDetailFragment(mContext, model);
			}
		});
		return convertView;
	}
}
