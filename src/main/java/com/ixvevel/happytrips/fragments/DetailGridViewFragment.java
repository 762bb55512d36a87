package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.views.BookmarksDetailGridItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-column grid of the items stored in ht_detail_table under one flag (setType, e.g.
 * "Bookmark"). Cells are selected by long press or their delete icon; the delete bar then removes
 * the flag from every selected item and the grid is rebuilt.
 */
public class DetailGridViewFragment extends SolidActionBarFragment implements BookmarksDetailGridItemView.BookmarkDeleteListener {

	private String mType = "Bookmark";
	private LinearLayout mGridContainer;
	private TextView mNoDataText;
	private TextView mDeleteBar;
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
		setUpDummyView(R.id.dummyview);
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
			mNoDataText.setText("No " + getActionBarTitle().toLowerCase() + " yet.");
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
	 * Clears the flag of every selected item's stored row.
	 */
	final void deleteSelectedItems() {
		HTDetailHelper helper = HTDetailHelper.getInstance(mContext);
		for (GuideDetailModel model : mDetailList) {
			if (model != null && isSelected(model.getMsid())) {
				helper.updateModelFlag(mType, ConstantFunction.getDetailRowId(model), false);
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

	@Override
	protected String getActionBarTitle() {
		return "Bookmark".equalsIgnoreCase(mType) ? "Bookmarks" : mType;
	}

	@Override
	protected int getActionBarColor() {
		return R.color.green_new;
	}

	@Override
	protected boolean isDrawerIndicatorEnabled() {
		return true;
	}
}
