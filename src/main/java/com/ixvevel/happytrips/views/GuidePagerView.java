/*
 * Builds a swipeable carousel of featured guide entries with a row of dot indicators beneath it.
 * Each time the list machinery calls onGetViewCalled, the layout is inflated or reused and
 * initAdapter rebuilds the dots and rewires the pager. The pager has at most four pages. Pages 0
 * to 2 show guide entries, and any later page shows a "more" item that opens the full guide list.
 * The dot array and the featured label are static, so every instance of this class shares them.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.library.controls.CustomViewPager;
import com.library.controls.CustomViewPager.OnGetViewCalledListner;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.DepthPageTransformer;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class GuidePagerView extends BaseView implements View.OnClickListener, OnMultiListGetViewCalledListner {

	private CustomViewPager mGuidePager;
	private LinearLayout ll_dots;
	private static TextView[] mDotsText;
	private static TextView featured_guide;
	int currentPosition = 0;
	ArrayList<GuidePoiData> mGuideList;
	CityMenuItem cityMenuItem;
	View mView;
	private DeviceResourceManager mDeviceResourseManager;
	private int greenColor;

	public GuidePagerView(Context context, ArrayList<GuidePoiData> mGuideList, CityMenuItem cityMenuItem) {
		super(context);
		this.mGuideList = mGuideList;
		this.cityMenuItem = cityMenuItem;
		 mDeviceResourseManager = new DeviceResourceManager(context);
		 greenColor = context.getResources().getColor(R.color.green);
	}

	@Override
	public View onGetViewCalled(View view, ViewGroup parent, Object object, Boolean isScrolling) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.guide_list_pager, parent, false);
		}

		initAdapter(view);
		return view;
	}

	private void initAdapter(View view) {
		ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
		addDotsView();

		featured_guide = (TextView) view.findViewById(R.id.featured_guide);

		mGuidePager = (CustomViewPager) view.findViewById(R.id.guide_pager);
		ViewGroup.LayoutParams lp = mGuidePager.getLayoutParams();
		// Sets the pager height to two thirds of the screen width, for example 1080 px wide gives
		// 720 px.
		lp.height = (mDeviceResourseManager.getScreenWidth() * 2) / 3;
		mGuidePager.setLayoutParams(lp);
		mGuidePager.setOffscreenPageLimit(3);
		mGuidePager.setPageTransformer(true, new DepthPageTransformer());

		// Pages with position below 3 show the guide at that index. A fourth page shows the "more"
		// item instead of entry 3. With three or fewer guides, no "more" page appears.
		mGuidePager.setAdapterParams(getSize(), new OnGetViewCalledListner() {

			@Override
			public View onGetViewCalled(final int position, ViewGroup parent) {
				
					if (position < 3) {
						
						String imageUrl = mGuideList.get(position).getThumb();
						
						// Prefer the locally mapped image when offline content is downloaded
						if(Utils.getDownloadStatus(mContext) && mGuideList.get(position).getMsid() != null){
							
							// The mapped local image replaces the remote thumbnail only when a
							// mapping exists; otherwise the thumbnail URL is kept.
							String imgString = ImageMappingHelper.getInstance(mContext).getImageUrl(mGuideList.get(position).getMsid());
							if(imgString != null)
								imageUrl = imgString;
						}
						
						mView = new GuidePagerItemView(mContext, position).getPopulatedView(null, parent,
							imageUrl, mGuideList.get(position).getName());
						mView.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								GuidePoiData pData = mGuideList.get(position);
								ConstantFunction.openDetailFragment(mContext, pData);
							}
						});
					} else {
						// Last page links to the full guide list
						mView = new MoreGuideItemView(mContext, cityMenuItem).getPopulatedView(null, parent);
						mView.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// Copies the menu item's fields into a new item whose template is
								// "guideslist". This opens the list screen without changing the
								// shared cityMenuItem.
								CityMenuItem mMenuItem = new CityMenuItem();
								mMenuItem.setCount(cityMenuItem.getCount());
								mMenuItem.setGuidepoilist(cityMenuItem.getGuidepoilist());
								mMenuItem.setIcon(cityMenuItem.getIcon());
								mMenuItem.setLabel(cityMenuItem.getLabel());
								mMenuItem.setLastmodified(cityMenuItem.getLastmodified());
								mMenuItem.setName(cityMenuItem.getName());
								mMenuItem.setStatus(cityMenuItem.getStatus());
								mMenuItem.setTemplate("guideslist");
								ConstantFunction.openListFragment(mContext, mMenuItem);
							}
						});
					}
				

				return mView;
			}
		});
		mGuidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Remembers the page so that a later initAdapter call returns to it through
				// setCurrentItem.
				currentPosition = position;
				changeDotsView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		mGuidePager.setCurrentItem(currentPosition);
		
	}

	/**
	 * Caps the page count at four, so 10 guides give 4 pages and 2 guides give 2.
	 */
	private int getSize() {
		int size = mGuideList.size();
		return (size <= 4) ? size : 4;
	}

	private void addDotsView() {
		// Dots are only built when there are at least two pages. With one page or none, the dot
		// row and the array are left as they were.
		if (getSize() > 1) {
			mDotsText = new TextView[getSize()];
			ll_dots.removeAllViews();

			for (int i = 0; i < getSize(); i++) {
				mDotsText[i] = new TextView(mContext);
				mDotsText[i].setText(".");
				mDotsText[i].setTextSize(45);
				mDotsText[i].setTypeface(null, Typeface.BOLD);
				mDotsText[i].setTextColor(Color.WHITE);
				ll_dots.addView(mDotsText[i]);
			}

			// Starts with the first dot highlighted, which matches page 0 on a fresh adapter.
			mDotsText[0].setTextColor(greenColor);
		}

	}

	final void changeDotsView(int index) {

		// Page index 3 is the "more" page, so the featured label is hidden there.
		if (index == 3) {
			featured_guide.setVisibility(View.GONE);
		} else {
			featured_guide.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < getSize(); i++) {
			mDotsText[i].setTextColor(Color.WHITE);
		}

		// Highlights the dot for the pager's current item rather than the index argument. Both are
		// the same when this is called from onPageSelected.
		mDotsText[mGuidePager.getCurrentItem()].setTextColor(greenColor);
	}

	

}
