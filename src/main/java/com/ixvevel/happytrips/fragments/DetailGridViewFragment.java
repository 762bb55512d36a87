package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.BookmarksDetailGridItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-column grid of the items stored in ht_detail_table under one flag (setType, e.g.
 * "Bookmark"). Cells are selected by long press or their delete icon; the delete bar then removes
 * the flag from every selected item and the grid is rebuilt.
 */
public class DetailGridViewFragment extends BaseFragment implements BookmarksDetailGridItemView.BookmarkDeleteListener {

	private String mType = "Bookmark";
	private LinearLayout mGridContainer;
	private TextView mNoDataText;
	private TextView mDeleteBar;
	private View mDummyView;
	private ArrayList<GuideDetailModel> mDetailList;
	/**
	 * Selection by msid, and how many cells are selected.
	 */
	private HashMap<String, Boolean> mSelectedItems = new HashMap<String, Boolean>();
	private int mItemSelectedCount = 0;

	public void setType(String type) {
		mType = type;
	}

	public String getType() {
		return mType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.detail_grid_view_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		mGridContainer = (LinearLayout) mView.findViewById(R.id.ll_detail_grid);
		mNoDataText = (TextView) mView.findViewById(R.id.no_detail_data);
		mDeleteBar = (TextView) mView.findViewById(R.id.delete_selected_items);
		mDummyView = mView.findViewById(R.id.dummyview);
		ViewGroup.LayoutParams params = mDummyView.getLayoutParams();
		// Keeps the grid below the action bar, which lies over the content.
		params.height = ConstantFunction.getTopMargin(getContext());
		mDummyView.setLayoutParams(params);
		mDeleteBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelectedItems();
			}
		});
		populateGrid();
	}

	/**
	 * Reads the flagged items again and rebuilds the grid; an empty list shows the empty text.
	 */
	final void populateGrid() {
		mSelectedItems.clear();
		mItemSelectedCount = 0;
		mDeleteBar.setVisibility(View.GONE);
		mGridContainer.removeAllViews();
		mDetailList = HTDetailHelper.getInstance(mContext).getDetailList(mType);
		if (mDetailList == null || mDetailList.size() == 0) {
			mNoDataText.setText("No " + getTitle().toLowerCase() + " yet.");
			mNoDataText.setVisibility(View.VISIBLE);
			return;
		}
		mNoDataText.setVisibility(View.GONE);
		// A null cell pads an odd count so the last row of two columns is full.
		if (mDetailList.size() % 2 != 0) {
			mDetailList.add(null);
		}
		MultiItemListView multiItemListView = new MultiItemListView(mContext);
		multiItemListView.getListView().setDividerHeight(0);
		MultiItemRowAdapter multiItemRowAdapter = new MultiItemRowAdapter(mContext);
		ArrayList<AdapterParams> adapterParams = new ArrayList<AdapterParams>();
		AdapterParams adapterParam = new AdapterParams(mDetailList, new BookmarksDetailGridItemView(mContext, this));
		adapterParam.setNumOfColumn(2);
		adapterParams.add(adapterParam);
		multiItemRowAdapter.setAdapterParams(adapterParams);
		multiItemListView.setAdapter(multiItemRowAdapter);
		multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
		multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		mGridContainer.addView(multiItemListView.getPopulatedView());
	}

	/**
	 * Clears the flag of every selected item. The row id is the first card's msid when the item
	 * has cards, as the detail screens store it.
	 */
	final void deleteSelectedItems() {
		HTDetailHelper helper = HTDetailHelper.getInstance(mContext);
		for (GuideDetailModel model : mDetailList) {
			if (model != null && isSelected(model.getMsid())) {
				String rowId = model.getCards() != null && model.getCards().size() > 0 ? model.getCards().get(0).getMsid() : model.getMsid();
				helper.updateModelFlag(mType, rowId, false);
			}
		}
		populateGrid();
	}

	@Override
	public boolean isSelected(String msid) {
		Boolean selected = mSelectedItems.get(msid);
		return selected != null && selected;
	}

	@Override
	public void setSelected(String msid, boolean isSelected) {
		mSelectedItems.put(msid, isSelected);
	}

	/**
	 * Counts one up or down; the delete bar shows while anything is selected.
	 */
	@Override
	public void setItemSelectedCount(boolean isAdd) {
		mItemSelectedCount = isAdd ? mItemSelectedCount + 1 : mItemSelectedCount - 1;
		if (mItemSelectedCount < 0) {
			mItemSelectedCount = 0;
		}
		if (mItemSelectedCount > 0) {
			mDeleteBar.setText("Delete selected (" + mItemSelectedCount + ")");
			mDeleteBar.setVisibility(View.VISIBLE);
		} else {
			mDeleteBar.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemSelectedCount() {
		return mItemSelectedCount;
	}

	private String getTitle() {
		return "Bookmark".equalsIgnoreCase(mType) ? "Bookmarks" : mType;
	}

	/**
	 * The menu is rebuilt when a screen above this one closes, so the title and colour are set
	 * again here.
	 */
	@Override
	public void optionMenuCreated(Menu menu) {
		if (mContext == null) {
			return;
		}
		setActionBar();
		setActionBarBackground(255);
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
		((BaseActivity) mContext).getSupportActionBar().setTitle(Utils.getSpannableString(getTitle()));
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) mContext).getSupportActionBar().show();
		setActionBarBackground(255);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.green_new));
		colorDrawable.setAlpha(255);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
		if (mDummyView != null) {
			mDummyView.setBackgroundDrawable(colorDrawable);
		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem menuItem) {
	}
}
