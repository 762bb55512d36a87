/*
 * Binds one grid cell of a multi-list to a GuideDetailModel. onGetViewCalled reuses or inflates
 * the cell layout, then fills in the image, name, type icon and up to five agency logos through
 * four private helpers, and sets a tap to open the detail screen for that model. The thumbnail
 * size is computed once in the constructor from the screen width; it sets the image height and the
 * size of the requested image. A null model hides the cell instead of binding it. setItemViewType
 * changes how later binds treat the type icon.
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
import com.ixvevel.happytrips.models.AgencyInformationModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class DetailGridItemView extends BaseView implements OnMultiListGetViewCalledListner {
    Context mContext;
    private DeviceResourceManager mDeviceResourceManager;

    private int mThumbSizeWidth = 0;
    private int mThumbSizeHeight = 0;
    /**
     * Null until setItemViewType is called; setIcon only checks it for the value gs, in any case.
     */
    private String itemViewType;

    public DetailGridItemView(Context context) {
        super(context);
        mContext = context;
        mDeviceResourceManager = new DeviceResourceManager(context);
        // The width is half the screen, and the height keeps a 3:2 ratio: a 1080 px screen gives
        // 540 wide and 540*2/3 = 360 high.
        mThumbSizeWidth = (mDeviceResourceManager.getScreenWidth()) / 2;
        mThumbSizeHeight = (mThumbSizeWidth * 2) / 3;

    }

    public void setItemViewType(String type){
        this.itemViewType=type;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isScrolling) {
        // Recycled cells arrive with the previous row's content, so every child below is reset or
        // rebound.
        if (convertView == null) {
            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_grid_item_view, parent, false);
        }
        final CrossFadeImageView mCityImage = (CrossFadeImageView) convertView.findViewById(R.id.city_image);
        RelativeLayout containerView = (RelativeLayout) convertView.findViewById(R.id.container);
        // The image height is forced to the 3:2 thumbnail height on every bind; the width stays as
        // the layout defines it.
        ViewGroup.LayoutParams l = mCityImage.getLayoutParams();
        l.height = mThumbSizeHeight;
        mCityImage.setLayoutParams(l);
        ImageView mCityCheck = (ImageView) convertView.findViewById(R.id.city_check);
        TextView mCityName = (TextView) convertView.findViewById(R.id.city_name);
        LinearLayout agencyContainer = (LinearLayout) convertView.findViewById(R.id.agency_container);
        final GuideDetailModel model = (GuideDetailModel) object;
        // Name and agency strip start hidden, and setItemName and setReviewers show them again
        // only when there is something to display.
        mCityName.setVisibility(View.INVISIBLE);
        agencyContainer.setVisibility(View.INVISIBLE);

        if (model != null) {
            convertView.setVisibility(View.VISIBLE);
            mCityImage.setVisibility(View.VISIBLE);
            bindImageUrl(mCityImage,model);
            setItemName(mCityName, model);
            setIcon(mCityCheck, model);
            setReviewers(agencyContainer, model);
            if (containerView != null) {
                containerView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_silver_haptic));
            }
            // The listener is replaced on each bind, so a tap on a recycled cell opens the model
            // bound now, not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ConstantFunction.openDetailFragment(mContext, model,false);
                }
            });
        } else {
            // A null model keeps the cell's space in the grid but shows nothing in it.
            convertView.setVisibility(View.INVISIBLE);
            mCityName.setVisibility(View.INVISIBLE);
            agencyContainer.setVisibility(View.INVISIBLE);
            mCityImage.setVisibility(View.INVISIBLE);
            mCityCheck.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void setReviewers(LinearLayout agencyContainer, GuideDetailModel model) {
        // Logos added by an earlier bind of this recycled container are removed before new ones
        // are added.
        agencyContainer.removeAllViews();
        if (model != null) {
            ArrayList<AgencyInformationModel> agencyInformations = model.getAgencyInformationModel();
            if (agencyInformations != null && agencyInformations.size() > 0) {
                agencyContainer.setVisibility(View.VISIBLE);
                int size = agencyInformations.size();
                // Caps the strip at five logos: seven agencies show only the first five.
                for (int i = 0; i < size && i < 5; i++) {
                    View agencyItemView = mInflater.inflate(R.layout.agency_item, null, false);
                    CrossFadeImageView mAgencyImageView = (CrossFadeImageView) agencyItemView.findViewById(R.id.agency_logo);

                    // An agency without a logo still adds an empty agency_item, so it keeps its
                    // slot in the strip.
                    if (!TextUtils.isEmpty(agencyInformations.get(i).getAgencyLogo())) {
                        String mAgencyImageUrl = agencyInformations.get(i).getAgencyLogo();
                        // Requests a 60 by 60 version of the logo.
                        mAgencyImageUrl = ConstantFunction.getResizedUrl(mAgencyImageUrl, 60, 60, 5);
                        Utils.bindImage(mContext, mAgencyImageView, mAgencyImageUrl, null, ImageView.ScaleType.FIT_XY);
                    }
                    agencyContainer.addView(agencyItemView);
                }
            } else {
                agencyContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setIcon(ImageView mIcon,GuideDetailModel model) {
        String type = model.getType();
        // An item view type of gs skips all icon handling, so the model's own type is never looked
        // at.
        if(!TextUtils.isEmpty(itemViewType) && itemViewType.equalsIgnoreCase("gs")){
            ;
        }else if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("gs")) {
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, type));
            } else if (type.equalsIgnoreCase("ps") && !TextUtils.isEmpty(model.getPoitype())) {
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, model.getPoitype()));
            } else {
                mIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            mIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void setItemName(TextView mName, GuideDetailModel model) {
        // Falls back from the title to the name to the first card's title; if all are empty, the
        // name view stays hidden from the reset in onGetViewCalled.
        String itemName = "";
        if (!TextUtils.isEmpty(model.getTitle())) {
            itemName = model.getTitle();
        } else if (!TextUtils.isEmpty(model.getName())) {
            itemName = model.getName();
        } else if (model.getCards() != null && model.getCards().size() > 0 && !TextUtils.isEmpty(model.getCards().get(0).getTitle())) {
            itemName = model.getCards().get(0).getTitle();
        }
        if (!TextUtils.isEmpty(itemName)) {
            char[] namearray = itemName.toCharArray();
            // A leading character with code 127 is stripped before display; any other first
            // character is kept.
            if (namearray[0] == 127) {
                itemName = itemName.substring(1);
            }
            mName.setVisibility(View.VISIBLE);
            mName.setText(itemName);
        }
    }

    private void bindImageUrl(final CrossFadeImageView mCityImage,GuideDetailModel model) {
        String mCityImageUrl = "";
        // The placeholder is set first, so a recycled cell does not show the previous picture
        // while loading or when no URL is found.
        mCityImage.setImageResource(ConstantFunction.getdefaultplaceholder(""));
        if (model.getThumb() != null) {
            mCityImageUrl = model.getThumb();
        }
        // getThumb is preferred, and getthumb is used only when it yields nothing.
        if (TextUtils.isEmpty(mCityImageUrl)) {
            if (model.getthumb() != null) {
                mCityImageUrl = model.getthumb();
            }
        }
        // When the download status is true, the URL mapped from msid replaces either thumb value,
        // even if the mapping returns nothing.
        if(Utils.getDownloadStatus(mContext)){
            mCityImageUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(model.getMsid());
        }
        if (!TextUtils.isEmpty(mCityImageUrl)) {
            // Asks for half the thumbnail size: with the 540 by 360 example, the height passed is
            // 180 and the width is 270.
            mCityImageUrl = ConstantFunction.getResizedUrl(mCityImageUrl, mThumbSizeHeight / 2, mThumbSizeWidth / 2, 5);
            Utils.bindImage(mContext, mCityImage, mCityImageUrl, null, ImageView.ScaleType.CENTER_CROP);
        }
    }
}
