/*
 * Builds the full-width row that shows a guide in a list, from a GuidePoiData. Both the row and
 * its image are sized to a 4:3 height worked out from the screen width. The row loads a resized
 * thumbnail, preferring the offline-mapped URL when one exists, then fills a caption line and a
 * heading line using fallback fields. A shadow overlay stays over the image until the image
 * finishes loading, and a tap opens the guide's detail screen.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Guide's listing row view implementation.
 * 
 */
public class SectionGuideListItemView extends BaseView
implements View.OnClickListener, OnMultiListGetViewCalledListner{

	Context mContext;
	private DeviceResourceManager mDeviceResourceManager;
	private int mThumbSizeWidth;
	private int mThumbSizeHeight;

	public SectionGuideListItemView(Context context) {
		super(context);
		mContext = context;
		mDeviceResourceManager = new DeviceResourceManager(context);
		mThumbSizeWidth = mDeviceResourceManager.getScreenWidth();
		// Full screen width at a 4:3 ratio, e.g. 1080 px wide gives a row 810 px high.
		mThumbSizeHeight = (mThumbSizeWidth * 3) / 4 ;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object object, Boolean isScrolling) {

		if(convertView == null){
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.section_guide_list_item, parent, false);
		}

		final GuidePoiData model = (GuidePoiData)object;

		RelativeLayout item_container = (RelativeLayout) convertView.findViewById(R.id.item_container);
		// The cast holds only when item_container is the inflated row root, whose layout params
		// come from the AbsListView parent.
		AbsListView.LayoutParams containerParams = (android.widget.AbsListView.LayoutParams) item_container.getLayoutParams();
		containerParams.height = mThumbSizeHeight;
		item_container.setLayoutParams(containerParams);

		CrossFadeImageView guide_image = (CrossFadeImageView) convertView.findViewById(R.id.feature_guide_image);
		ViewGroup.LayoutParams imageParams = guide_image.getLayoutParams();
		imageParams.height = mThumbSizeHeight;
		guide_image.setLayoutParams(imageParams);


		// The placeholder is set first so a recycled row does not show the last guide's picture.
		guide_image.setImageResource(ConstantFunction.getdefaultplaceholder(""));

		TextView finalTextView = (TextView) convertView.findViewById(R.id.detail_text);

		TextView left_bottom_heading = (TextView) convertView.findViewById(R.id.things_to_do);
		final View shadow = convertView.findViewById(R.id.shadow);

		// Texts start hidden and the shadow starts shown on every bind, so old values from a
		// reused row are reset before the model fills them in again.
		guide_image.setVisibility(View.VISIBLE);
		finalTextView.setVisibility(View.INVISIBLE);
		left_bottom_heading.setVisibility(View.INVISIBLE);

		shadow.setVisibility(View.VISIBLE);

		if(model !=null){
			if(!TextUtils.isEmpty(model.getThumb())){
				String defaultUri = model.getThumb().trim();
                String imageUrl=defaultUri;
                //Check if offline download is true
                if(Utils.getDownloadStatus(mContext) && model.getMsid() !=null){
                    String mappedUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(model.getMsid());
                    if(mappedUrl !=null){
                        imageUrl = mappedUrl;
                    }
                }
				// The requested size is halved, e.g. 810 x 1080 becomes 405 x 540.
				String  resizedUrl = ConstantFunction.getResizedUrl(imageUrl, mThumbSizeHeight/2, mThumbSizeWidth/2, 5);
				if(!TextUtils.isEmpty(resizedUrl))
					Utils.bindImage(mContext,guide_image, resizedUrl, new CrossFadeImageView.ImageLoadingCompeletedListener() {

						@Override
						public void onImageLoadingCompeleted(Bitmap bitmap) {
							// The shadow is removed only after the image has loaded, so it stays
							// over the placeholder until then.
							shadow.setVisibility(View.GONE);
						}
					},ImageView.ScaleType.CENTER_CROP);
			}
			
			// Caption is preferred over name; if both are empty the text stays hidden.
			if(!TextUtils.isEmpty(model.getCaption())){
				finalTextView.setVisibility(View.VISIBLE);
				finalTextView.setText(model.getCaption());
            }else if(!TextUtils.isEmpty(model.getName())){
                finalTextView.setVisibility(View.VISIBLE);
                finalTextView.setText(model.getName());
            }
			
			// Poitype is preferred over primary tag for the heading.
			if(!TextUtils.isEmpty(model.getPoitype())){
				left_bottom_heading.setVisibility(View.VISIBLE);
				left_bottom_heading.setText(model.getPoitype());
			}else if(!TextUtils.isEmpty(model.getPrimaryTag())){
				left_bottom_heading.setVisibility(View.VISIBLE);
				left_bottom_heading.setText(model.getPrimaryTag());
			}

		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConstantFunction.openDetailFragment(mContext, model);

			}
		});

		return convertView;
	}

}
