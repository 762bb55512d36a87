/*
 * Binds one cell of the bookmarks grid from a GuideDetailModel: the image, the name, a type icon
 * and up to five agency logos, plus delete selection. Selection state lives in the
 * DetailGridViewFragment, keyed by msid. The cell only mirrors that state with an overlay and the
 * delete icon. Long press and the delete icon always toggle selection. A plain tap opens the
 * detail screen when nothing is selected and toggles selection otherwise. A null item leaves the
 * cell invisible.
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
import com.ixvevel.happytrips.fragments.DetailGridViewFragment;
import com.ixvevel.happytrips.models.AgencyInformationModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class BookmarksDetailGridItemView extends BaseView implements OnMultiListGetViewCalledListner {

    /**
     * Hides BaseView's mContext. The constructor sets both to the same context.
     */
    Context mContext;
    private DeviceResourceManager mDeviceResourceManager;
    private int mThumbSizeHeight;
    private int mThumbSizeWidth;
    DetailGridViewFragment detailGridViewFragment;


    public BookmarksDetailGridItemView(Context context, DetailGridViewFragment
            detailGridViewFragment) {
        super(context);
        this.mContext = context;

        mDeviceResourceManager = new DeviceResourceManager(context);
        // Thumbnails are half the screen width, and their height is two thirds of that width,
        // using integer division. For example, a 1080 px screen gives 540 x 360.
        mThumbSizeWidth = mDeviceResourceManager.getScreenWidth() / 2;
        mThumbSizeHeight = (mThumbSizeWidth * 2) / 3;
        this.detailGridViewFragment = detailGridViewFragment;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object obj, Boolean isScrolling) {
        View view = convertView;

        // Child views are looked up on every bind, because no holder is kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.bookmark_grid_item_view, parent, false);
        }

        CrossFadeImageView cityImage = (CrossFadeImageView) view.findViewById(R.id.city_image);
        final RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
        // The image height is fixed on every bind, so all cells in a row line up.
        ViewGroup.LayoutParams params = cityImage.getLayoutParams();
        params.height = mThumbSizeHeight;
        cityImage.setLayoutParams(params);
        ImageView city_check = (ImageView) view.findViewById(R.id.city_check);
        TextView city_name = (TextView) view.findViewById(R.id.city_name);
        LinearLayout agency_container = (LinearLayout) view.findViewById(R.id.agency_container);
        final ImageView deleteIcon = (ImageView) view.findViewById(R.id.delete);
        final View selectedView = view.findViewById(R.id.delete_selection_view);
        // The item passed in is cast to GuideDetailModel, so the list must contain only that type
        // or null.
        final GuideDetailModel grid = (GuideDetailModel) obj;
        //hide name and agency row until they are bound
        city_name.setVisibility(View.INVISIBLE);
        agency_container.setVisibility(View.INVISIBLE);
        if (grid != null) {
            view.setVisibility(View.VISIBLE);
            cityImage.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
            bindImageUrl(cityImage, grid);
            setItemName(city_name, grid);
            setIcon(city_check, grid);
            setReviewers(agency_container, grid);

            // Resets the background, because recycled cells keep whatever background they had.
            if (container != null)
                container.setBackgroundDrawable(mContext.getResources().getDrawable
                        (R.drawable.white_silver_haptic));
            // An item with no msid is always drawn as selected.
            if (grid.getMsid() == null || detailGridViewFragment.isSelected(grid.getMsid())) {
                selectedView.setVisibility(View.VISIBLE);
                deleteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete_selected));
            } else {
                selectedView.setVisibility(View.GONE);
                deleteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete));
            }
            // Returning true consumes the long press, so the click listener below does not also
            // fire.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setSelectedItem(grid, selectedView, deleteIcon);
                    return true;
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedItem(grid, selectedView, deleteIcon);
                }
            });
            // While any item is selected, taps toggle selection instead of navigating. With none
            // selected, the screen name is set unless it already contains "BookMark/BookMark", and
            // then the detail screen opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailGridViewFragment.getItemSelectedCount() <= 0) {
                        if (!GAScreenName.screenName.contains("BookMark/BookMark"))
                            GAScreenName.getInstance().setScreenName("BookMark", false, "", "");
                        ConstantFunction.openDetailFragment(mContext, grid, true);
                    } else {
                        setSelectedItem(grid, selectedView, deleteIcon);
                    }
                }
            });

        } else {
            // A null item keeps the cell in the grid but hides it and its children, so the space
            // stays.
            view.setVisibility(View.INVISIBLE);
            cityImage.setVisibility(View.INVISIBLE);
            city_name.setVisibility(View.INVISIBLE);
            agency_container.setVisibility(View.INVISIBLE);
            city_check.setVisibility(View.INVISIBLE);
            deleteIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Selection contract keyed by msid: query and set one item's state, and raise or lower a
     * selected-item counter that gates tap behaviour.
     */
    public interface BookmarkDeleteListener {
        public boolean isSelected(String msid);

        public void setSelected(String msid, boolean isSelected);

        public void setItemSelectedCount(boolean isAdd);

        public int getItemSelectedCount();
    }

    /**
     * Toggles one item. A selected item has its overlay hidden, gets the plain icon, is deselected
     * and lowers the count. Otherwise the overlay shows, the selected icon is set, the item is
     * selected and the count rises. A null msid always takes the select branch.
     */
    final void setSelectedItem(GuideDetailModel grid, View selectedView,
                               ImageView deleteIcon) {

        if (grid.getMsid() != null && detailGridViewFragment.isSelected(grid.getMsid())) {
            selectedView.setVisibility(View.GONE);
            deleteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete));
            detailGridViewFragment.setSelected(grid.getMsid(), false);
            detailGridViewFragment.setItemSelectedCount(false);
        } else {
            selectedView.setVisibility(View.VISIBLE);
            deleteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.delete_selected));
            detailGridViewFragment.setSelected(grid.getMsid(), true);
            detailGridViewFragment.setItemSelectedCount(true);
        }
    }

    private void setReviewers(LinearLayout agency_container, GuideDetailModel grid) {
        // Cleared first, because a recycled cell still holds the previous item's logos.
        agency_container.removeAllViews();
        if (grid != null) {
            ArrayList<AgencyInformationModel> array_agency = grid.getAgencyInformationModel();
            if (array_agency != null && array_agency.size() > 0) {
                agency_container.setVisibility(View.VISIBLE);
                int num_agency = array_agency.size();
                int counter = 0;
                // Adds at most five logos. For example, seven agencies show the first five.
                while ((counter < num_agency) && (counter < 5)) {
                    // Inflated with no root, so the item's own layout attributes are dropped and
                    // addView applies the container's default params.
                    View view = mInflater.inflate(R.layout.agency_item, null, false);
                    CrossFadeImageView agency_logo = (CrossFadeImageView) view.findViewById(R.id.agency_logo);
                    // An agency without a logo URL still adds an empty logo view, which keeps the
                    // count and order.
                    if (!TextUtils.isEmpty(array_agency.get(counter).getAgencyLogo())) {
                        String url = ConstantFunction.getResizedUrl(array_agency.get(counter).getAgencyLogo(), 60, 60, 5);
                        Utils.bindImage(mContext, agency_logo, url, null, ImageView.ScaleType.FIT_XY);
                    }
                    agency_container.addView(view);
                    counter++;
                }
            } else {
                agency_container.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * The type comes from the first non-empty of: the item's poitype, the first card's poitype,
     * the first card's type, the item's type. If none is found, city_check is hidden.
     */
    private void setIcon(ImageView city_check, GuideDetailModel grid) {
        String posType = "";

        if (!TextUtils.isEmpty(grid.getPoitype())) {
            posType = grid.getPoitype();
        } else if (grid.getCards() != null && grid.getCards().size() > 0 && !TextUtils.isEmpty(grid.getCards().get(0).getPoitype())) {
            posType = grid.getCards().get(0).getPoitype();
        } else if (grid.getCards() != null && grid.getCards().size() > 0 && !TextUtils.isEmpty(grid.getCards().get(0).getType())) {
            posType = grid.getCards().get(0).getType();
        } else if (!TextUtils.isEmpty(grid.getType())) {
            posType = grid.getType();
        }

        if (!TextUtils.isEmpty(posType)) {


            if (posType.equalsIgnoreCase("gs") || posType.equalsIgnoreCase("is") || posType.equalsIgnoreCase("as") || posType.equalsIgnoreCase("wg")) {
                city_check.setVisibility(View.VISIBLE);
                city_check.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, posType));
            } else {
                if (!TextUtils.isEmpty(posType)) {
                    city_check.setVisibility(View.VISIBLE);
                    city_check.setImageDrawable(ConstantFunction.getGridTypeIcon(mContext, posType));
                }
            }
        } else {
            city_check.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Uses the first card's title when cards exist, else the item's own title. An empty card list
     * counts as no cards. If every name is empty, the view stays invisible.
     */
    private void setItemName(TextView city_name, GuideDetailModel grid) {
        String name = "";
        // When cards exist, only the first card's title is tried here, even if it is empty.
        if (grid.getCards() == null || grid.getCards().isEmpty()) {
            name = grid.getTitle();
        } else {
            name = grid.getCards().get(0).getTitle();
        }

        // strip a leading DEL (0x7f) marker character
        if (!TextUtils.isEmpty(name) && name.toCharArray()[0] == 127) {
            name = name.substring(1);
        }

        if (!TextUtils.isEmpty(name)) {
            city_name.setVisibility(View.VISIBLE);
            city_name.setText(name);
        } else if (grid.getCards() != null && grid.getCards().size() > 0 && !TextUtils.isEmpty(grid.getCards().get(0).getName())) {
            city_name.setVisibility(View.VISIBLE);
            city_name.setText(grid.getCards().get(0).getName());

        } else if (!TextUtils.isEmpty(grid.getName())) {
            city_name.setVisibility(View.VISIBLE);
            city_name.setText(grid.getName());
        }
    }

    /**
     * Picks the image URL in this order: photo, then getthumb, then getThumb if still empty. After
     * that the msid mapping takes over whenever getDownloadStatus is true or no URL was found. The
     * URL is resized to the thumbnail size before loading.
     */
    private void bindImageUrl(CrossFadeImageView city_image, GuideDetailModel grid) {
        String url = "";
        String imageUrl = "";

        // A non-null but empty photo stops this chain, and only the getThumb check below can fill
        // the URL.
        if (grid.getPhoto() != null) {
            url = grid.getPhoto();
        } else if (grid.getthumb() != null) {
            url = grid.getthumb();
        }

        // The placeholder is set before loading, so a recycled cell does not show the previous
        // item's image.
        city_image.setImageResource(ConstantFunction.getdefaultplaceholder(""));

        if (TextUtils.isEmpty(url) && grid.getThumb() != null) {
            url = grid.getThumb();
        }

        // When getDownloadStatus is true, the mapped URL replaces even a non-empty one. If the
        // mapped URL is empty, only the placeholder stays.
        if (Utils.getDownloadStatus(mContext) || TextUtils.isEmpty(url)) {
            url = ImageMappingHelper.getInstance(mContext).getImageUrl(grid.getMsid());
        }

        if (!TextUtils.isEmpty(url)) {
            // Height is passed before width. For the 1080 px example that is 360 then 540.
            imageUrl = ConstantFunction.getResizedUrl(url, mThumbSizeHeight, mThumbSizeWidth, 5);
            Utils.bindImage(mContext, city_image, imageUrl, null, ImageView.ScaleType.CENTER_CROP);
        }
    }

}
