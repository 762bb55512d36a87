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
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * A large picture with its title: a page of the featured-guide pager, or the header row of a guide
 * or itinerary. The view carries a bookmark icon, hidden until a host shows it.
 */
public class GuidePagerItemView extends BaseView implements OnMultiListGetViewCalledListner {

	private int mPosition = -1;
	private GuideDetailModel mGuideDetailModel;
	private String mDetailURL;
	private int mImageWidth;
	private int mImageHeight;

	/**
	 * For a pager page; the position is the page index.
	 */
	public GuidePagerItemView(Context context, int position) {
		super(context);
		mPosition = position;
		initSize(context);
	}

	/**
	 * For the header row of a detail screen showing this model.
	 */
	public GuidePagerItemView(Context context, GuideDetailModel guideDetailModel) {
		super(context);
		mGuideDetailModel = guideDetailModel;
		initSize(context);
	}

	/**
	 * The picture is as wide as the screen and two thirds of that high, the height of the pager.
	 */
	private void initSize(Context context) {
		mImageWidth = new DeviceResourceManager(context).getScreenWidth();
		mImageHeight = (mImageWidth * 2) / 3;
	}

	public void setDetailURL(String detailURL) {
		mDetailURL = detailURL;
	}

	/**
	 * Fills the given view, or a new one when it is null, with the picture and the title. An empty
	 * URL leaves the placeholder and an empty title hides the caption.
	 */
	public View getPopulatedView(View view, ViewGroup parent, String imageUrl, String title) {
		if (view == null) {
			view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide_pager_item_view, parent, false);
		}
		CrossFadeImageView image = (CrossFadeImageView) view.findViewById(R.id.guide_pager_item_image);
		TextView caption = (TextView) view.findViewById(R.id.guide_pager_item_title);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = mImageHeight;
		image.setLayoutParams(params);

		image.setImageResource(ConstantFunction.getdefaultplaceholder(""));
		if (!TextUtils.isEmpty(imageUrl)) {
			String url = ConstantFunction.getResizedUrl(imageUrl.trim(), mImageHeight, mImageWidth, 5);
			Utils.bindImage(mContext, image, url, null, ImageView.ScaleType.CENTER_CROP);
		}
		if (!TextUtils.isEmpty(title)) {
			caption.setText(title);
			caption.setVisibility(View.VISIBLE);
		} else {
			caption.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * As a row, shows the model given in the constructor; the row's data object is not read.
	 */
	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
		String imageUrl = null;
		String title = null;
		if (mGuideDetailModel != null) {
			imageUrl = !TextUtils.isEmpty(mGuideDetailModel.getthumb()) ? mGuideDetailModel.getthumb() : mGuideDetailModel.getThumb();
			// With the offline pack downloaded, the image mapped to the msid is preferred.
			if (Utils.getDownloadStatus(mContext) && mGuideDetailModel.getMsid() != null) {
				String mappedUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(mGuideDetailModel.getMsid());
				if (mappedUrl != null) {
					imageUrl = mappedUrl;
				}
			}
			title = !TextUtils.isEmpty(mGuideDetailModel.getTitle()) ? mGuideDetailModel.getTitle() : mGuideDetailModel.getName();
		}
		View view = getPopulatedView(convertView, parent, imageUrl, title);
		view.setOnClickListener(null);
		return view;
	}
}
