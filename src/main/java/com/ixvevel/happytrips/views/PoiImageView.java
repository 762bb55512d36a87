/*
 * Builds the header card of a place detail screen: getNewView inflates the layout and initUI fills
 * it from the GuideDetailModel given to the two-argument constructor. When the model has cards,
 * the title, address metadata and rating come from the first card, otherwise from the model
 * itself; the thumbnail also falls back to the model when that card has none. The image height is
 * two thirds of the screen width, computed once in the constructor and applied to both the image
 * and its shadow overlay. The image loads asynchronously, and an offline mapping is preferred when
 * downloads are enabled; once the bitmap arrives, its dominant colour becomes the address label
 * background.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.PoiMetaData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class PoiImageView extends BaseView {

	private CrossFadeImageView poi_image;
	private PoiMetaData metaData;
	private TextView poi_title;
	TextView poi_name;
	private RelativeLayout poi_image_view;
	private LinearLayout rating_container;
	private TextView rating;
	private LinearLayout shadow;
	private TextView poi_agency_name;
	private GuideDetailModel mPoiDetailModel;
	private Context mContext;
	private DeviceResourceManager mDeviceResourceManager;
	/**
	 * Screen width and two thirds of it, set only by the two-argument constructor; both stay zero
	 * with the one-argument constructor.
	 */
	private int imgSizeWidth;
	private int imgSizeHeight;
	private TextView image_credit;

	/**
	 * Exposes the address label, which holds content only after getNewView has run initUI.
	 */
	public TextView getPoi_data() {
		return poi_name;
	}

	public PoiImageView(Context context) {
		super(context);
	}

	public PoiImageView(Context context, GuideDetailModel poidetailmodel) {
		super(context);
		this.mContext = context;
		this.mPoiDetailModel = poidetailmodel;
		mDeviceResourceManager = new DeviceResourceManager(context);
		imgSizeWidth = mDeviceResourceManager.getScreenWidth();
		// Example: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px; integer division drops any
		// remainder.
		imgSizeHeight = (imgSizeWidth * 2) / 3;
	}

	/**
	 * Returns the outer layout of the header, which stays null until getNewView has run.
	 */
	public RelativeLayout getPoi_image() {
		return poi_image_view;
	}

	@Override
	public View getNewView(int resourceId, ViewGroup container) {
		// initUI dereferences mPoiDetailModel, so this needs an instance made with the
		// two-argument constructor.
		View view =  super.getNewView(resourceId, container);
		initUI(view);
		return view;
	}
	
	
	private void initUI(View view) {

		poi_image = (CrossFadeImageView) view.findViewById(R.id.poi_image_area);
		// Only the height is overridden, so the image box matches the 3:2 size computed in the
		// constructor.
		ViewGroup.LayoutParams lp = poi_image.getLayoutParams();
		lp.height = imgSizeHeight;
		poi_image.setLayoutParams(lp);
		// The placeholder stays until the asynchronous load below replaces it, and stays for good
		// when no URL is found.
		poi_image.setImageResource(R.drawable.placeholder_default);
		shadow = (LinearLayout) view.findViewById(R.id.shadow);
		ViewGroup.LayoutParams lp1 = shadow.getLayoutParams();
		lp1.height = imgSizeHeight;
		shadow.setLayoutParams(lp1);
		poi_title = (TextView) view.findViewById(R.id.poi_title);
		poi_name = (TextView) view.findViewById(R.id.poi_name);
		rating = (TextView) view.findViewById(R.id.rating);
		poi_image_view = (RelativeLayout) view
				.findViewById(R.id.poi_image_view);
		rating_container = (LinearLayout) view
				.findViewById(R.id.rating_container);
		poi_agency_name = (TextView) view.findViewById(R.id.poi_agency_name);
		image_credit = (TextView) view.findViewById(R.id.image_credit);
		String title;
		// When cards holds at least one card, only its first entry is read here and below.
		if (mPoiDetailModel.getCards() != null && mPoiDetailModel.getCards().size() > 0) {
			title = mPoiDetailModel.getCards().get(0).getTitle();
		} else {
			title = mPoiDetailModel.getTitle();
		}
		// An empty credit hides the label with INVISIBLE, which keeps its space in the layout,
		// unlike the GONE used for the title.
		if (!TextUtils.isEmpty(mPoiDetailModel.getCredit()))
			image_credit.setText("Image credit: "
					+ ConstantFunction.getImageCredit(mPoiDetailModel
							.getCredit()));
		else
			image_credit.setVisibility(View.INVISIBLE);
		// A title starting with the character of code 127 loses that first character before
		// display; the emptiness check keeps index 0 valid.
		if (!TextUtils.isEmpty(title) && title.toCharArray()[0] == 127) {
			title = title.substring(1);
		}
		if (!TextUtils.isEmpty(title))
			poi_title.setText(title);
		else
			poi_title.setVisibility(View.GONE);
		// The agency name is hidden in this header in every case.
		poi_agency_name.setVisibility(View.GONE);

		if (mPoiDetailModel.getCards() == null || mPoiDetailModel.getCards().size() == 0) {
			// poi list metadata
			metaData = mPoiDetailModel.getPoimetadata();
		} else {
			// poi detail metadata
			metaData = mPoiDetailModel.getCards().get(0).getPoimetadata();
		}
		// The address is parsed as HTML; missing metadata or an empty address removes the label.
		if (metaData != null && !TextUtils.isEmpty(metaData.getAddress())) {
			poi_name.setText(Html.fromHtml(metaData.getAddress()));
		} else {
			poi_name.setVisibility(View.GONE);
		}

		String imageUrl = "";
		// URL priority is the first card's non-empty thumb, then getthumb(), then getThumb(); the
		// last two are checked only for null, so an empty getthumb() is taken over getThumb() and
		// no image is bound.
		if (mPoiDetailModel.getCards() != null && mPoiDetailModel.getCards().size() > 0
				&& mPoiDetailModel.getCards().get(0) != null
				&& !TextUtils.isEmpty(mPoiDetailModel.getCards().get(0)
						.getthumb())) {
			imageUrl = mPoiDetailModel.getCards().get(0).getthumb();
		} else if (mPoiDetailModel.getthumb() != null) {
			imageUrl = mPoiDetailModel.getthumb();
		} else if (mPoiDetailModel.getThumb() != null) {
			imageUrl = mPoiDetailModel.getThumb();
		}

		// With downloads enabled and an msid present, a locally mapped address replaces the remote
		// URL; a null mapping keeps the remote one.
		if (Utils.getDownloadStatus(mContext)
				&& mPoiDetailModel.getMsid() != null) {
			String offlineAddr = ImageMappingHelper.getInstance(mContext)
					.getImageUrl(mPoiDetailModel.getMsid());
			if (offlineAddr != null) {
				imageUrl = offlineAddr;
			}
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			// Requests half the display size, e.g. 360 and 540 for a 1080 px screen.
			String imageUrlTmp = ConstantFunction.getResizedUrl(imageUrl,
					imgSizeHeight / 2, imgSizeWidth / 2, 5);
			Utils.bindImage(mContext, poi_image, imageUrlTmp, new CrossFadeImageView.ImageLoadingCompeletedListener() {

						@Override
						public void onImageLoadingCompeleted(Bitmap bitmap) {
							// Runs once the bitmap arrives; the colour computed from it reaches
							// the address label background through the callback.
							Utils colorChange = new Utils();
							colorChange.getImageDominantColor(bitmap,
									new Utils.GetColorCode() {
										@Override
										public void changeBackgroudColor(
												int Color) {
											poi_name.setBackgroundColor(Color);
										}
									});
						}
					}, ImageView.ScaleType.CENTER_CROP);
		}

		// poi detail rating
		String ratingStr;
		// The rating follows the same card-or-model choice as the metadata.
		if (mPoiDetailModel.getCards() == null || mPoiDetailModel.getCards().size() == 0) {
			ratingStr = mPoiDetailModel.getRating();
		} else {
			ratingStr = mPoiDetailModel.getCards().get(0).getRating();
		}
		// A rating of "0" and an empty rating both hide the container; any other value is shown as
		// text with an icon.
		if (!TextUtils.isEmpty(ratingStr) && ratingStr.equalsIgnoreCase("0")) {
			rating_container.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(ratingStr)) {
			rating.setText(ratingStr);
			// Failures in setting up the icon are printed and swallowed, which leaves the rating
			// text in place.
			try {
				ConstantFunction.setRatingIcon(mContext, rating_container,
						ratingStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			rating_container.setVisibility(View.GONE);
		}
	}
}
