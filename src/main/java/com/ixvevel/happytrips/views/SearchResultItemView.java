/*
 * Builds one cell of the two-column search result grid from a GuideDetailModel. The list adapter
 * calls onGetViewCalled for each cell, which inflates or reuses the row view and then hands the
 * model to three helpers: bindImageUrl for the thumbnail, setItemName for the label and setIcon
 * for the category badge. Thumbnail size is worked out once in the constructor from the screen
 * width and used both for the image height and for the resize request. A null model stands for an
 * empty padding cell and is drawn invisible.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class SearchResultItemView extends BaseView implements OnMultiListGetViewCalledListner{

	Context mContext ;
	private int mThumbSizeWidth;
	private int mThumbSizeHeight;
	private DeviceResourceManager mDeviceResourceManager;
	
	private String itemViewType = "";
	
	public SearchResultItemView(Context context) {
		super(context);
		mContext = context;
		mDeviceResourceManager = new DeviceResourceManager(context);
		// Each cell is half the screen wide with a 3:2 ratio, e.g. a 1080 px screen gives 540 x
		// 360.
		int screenWidth = mDeviceResourceManager.getScreenWidth();
		mThumbSizeWidth =  (screenWidth/2);
		mThumbSizeHeight = (mThumbSizeWidth *2) /3;
	}


	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object object, Boolean isScrolling) {
		
		if(convertView == null){
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_grid_item_view, parent,false);
		}
		
		CrossFadeImageView city_image= (CrossFadeImageView) convertView.findViewById(R.id.city_image);
		ViewGroup.LayoutParams params = city_image.getLayoutParams();
		params.height =mThumbSizeHeight;
		city_image.setLayoutParams(params);
		ImageView city_ico = (ImageView) convertView.findViewById(R.id.city_check);
		TextView city_name = (TextView) convertView.findViewById(R.id.city_name);
		LinearLayout agency_container = (LinearLayout) convertView.findViewById(R.id.agency_container);
		RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.container);
		final GuideDetailModel model = (GuideDetailModel)object;
		
		// The name and agency views are hidden first so a recycled view never shows the previous
		// item's text; setItemName makes the name visible again only when it finds a non-empty
		// label.
		city_name.setVisibility(View.INVISIBLE);
		agency_container.setVisibility(View.INVISIBLE);
		
		if (model!=null){

			convertView.setVisibility(View.VISIBLE);
			city_image.setVisibility(View.VISIBLE);
			bindImageUrl(city_image,model);
			setItemName(city_name, model);
			setIcon(city_ico,model);
			if (container!=null)
				container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_silver_haptic));
			// The listener captures this cell's model, so a reused view opens the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConstantFunction.openDetailFragment(mContext, model,false);
					
				}
			});
		}else {
			// A null model is the filler that SearchResultView adds to make an odd count even, so
			// the cell keeps its grid slot but shows nothing.
			convertView.setVisibility(View.INVISIBLE);
			city_image.setVisibility(View.INVISIBLE);
			city_name.setVisibility(View.INVISIBLE);
			city_ico.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}
	
	
	private void setIcon(ImageView city_ico,GuideDetailModel model) {
		String icon = model.getType();
		// Hidden up front so a recycled cell drops any earlier icon; each branch below turns it
		// back on only when it finds a type to draw.
		city_ico.setVisibility(View.INVISIBLE);
		// When the model has no type of its own, the first card's type is used instead.
		if(TextUtils.isEmpty(icon)&&model.getCards()!=null&&model.getCards().size()>0)
		{
			if(!TextUtils.isEmpty(model.getCards().get(0).getType()))
				icon = model.getCards().get(0).getType();
		}
		
		if(TextUtils.isEmpty(itemViewType)|| !itemViewType.equalsIgnoreCase("gs")){
			if (!TextUtils.isEmpty(icon)) {
				// For "gs" the icon comes from the type itself; for "ps" it comes from the model's
				// poitype; for any other type it comes from the first card's poitype, if there is
				// one.
				if (icon.equalsIgnoreCase("gs")) {//geographic category
					city_ico.setVisibility(View.VISIBLE);
					city_ico.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, icon));

				}else if(icon.equalsIgnoreCase("ps") && !TextUtils.isEmpty(model.getPoitype())){//for placestory
					
					city_ico.setVisibility(View.VISIBLE);
					city_ico.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, model.getPoitype()));
				}else{
					if(model.getCards()!=null && model.getCards().size()>0 && model.getCards().get(0)!=null && !TextUtils.isEmpty(model.getCards().get(0).getPoitype())){
						
						city_ico.setVisibility(View.VISIBLE);
						city_ico.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, model.getCards().get(0).getPoitype()));
					}
				}
			}
		}
	}

	private void setItemName(TextView city_name, GuideDetailModel model) {
		// The label is the title, then the name, then the first card's title, whichever is
		// non-empty first.
		String text ="";
		if(!TextUtils.isEmpty(model.getTitle())){
			text = model.getTitle();
		}else if(!TextUtils.isEmpty(model.getName())){
			text=model.getName();
		}else if(model.getCards()!=null && model.getCards().size()>0 && !TextUtils.isEmpty(model.getCards().get(0).getTitle())){
			text = model.getCards().get(0).getTitle();
		}

		if (!TextUtils.isEmpty(text)){


			//Strip a leading DEL (0x7F) character
			boolean isUnicodeFound = text.charAt(0) == 127;
			if(isUnicodeFound){
				text =text.substring(1);
			}

			city_name.setVisibility(View.VISIBLE);
			city_name.setText(text);
		}

	}

	private void bindImageUrl(CrossFadeImageView city_image, final GuideDetailModel model) {
		String url = model.getthumb();
		// The placeholder is set before the load so a reused view does not keep showing the
		// previous item's picture while the new one arrives.
		city_image.setImageResource(ConstantFunction.getdefaultplaceholder(""));
			//Check if offline download is true
		        if(Utils.getDownloadStatus(mContext)){
		             // With offline download on, the thumb URL is replaced by the locally mapped
		             // URL for the item's msid; if that lookup comes back empty, nothing is loaded
		             // and the placeholder stays.
		             url = ImageMappingHelper.getInstance(mContext).getImageUrl(model.getMsid());
		        }
			
			if(!TextUtils.isEmpty(url) ){
	
				// Height and width are halved for the request, e.g. 360 x 540 becomes 180 x 270.
				String  resizedUrl = ConstantFunction.getResizedUrl(url, mThumbSizeHeight/2, mThumbSizeWidth/2, 5);
				
				Utils.bindImage(mContext,city_image, resizedUrl , null,ImageView.ScaleType.CENTER_CROP);
	
			}
	}


}
