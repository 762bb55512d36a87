/*
 * Wraps a SingleItemListAdapter so that one list row can hold several cells that share the row's
 * width by weight. setAdapterParams builds an AdapterParamInfo from a flat params list and takes
 * from it a list of rows, whose data object is either a single item or a List of items, then
 * creates the inner adapter. setOnLoadMoreListner must be called before setAdapterParams, and
 * addAdditionalView after it. getView inflates or reuses a LinearLayout for each row and maps each
 * row and cell index to an inner position. It asks the inner adapter for that cell's view and pads
 * short rows with PlaceholderView. When every row holds one item, rows go straight to the inner
 * adapter. Observers, view types and ids are forwarded to the inner adapter.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.R;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MultiItemRowAdapter implements WrapperListAdapter {

	

	/**
	 * Filler for cell slots past the inner adapter's count, so a short row keeps its cell layout.
	 * getView reuses one that already sits in the slot.
	 */
	public static class PlaceholderView extends View {
		public PlaceholderView(Context context) {
			super(context);
		}
	}

	protected SingleItemListAdapter.MultiListLoadMoreListner onLoadMoreListner;

	/**
	 * One entry per displayed row. getCount and getItem read it, so setAdapterParams must run
	 * before the list asks for rows.
	 */
	private List<AdapterParams> mArrListMultiItemAdpaterParams;
	/**
	 * The caller's flat list. notifyDataSetChanged regroups rows from this same list, so changes
	 * to it appear after that call.
	 */
	private ArrayList<AdapterParams> mArrListAdpaterParams;

	private final String TAG = "MultiRowAdapter";
	private LinearLayout.LayoutParams mItemLayoutParams;
	private LinearLayout.LayoutParams m1stItemLayoutParams;
	private LinearLayout.LayoutParams mLastItemLayoutParams;
	private LinearLayout.LayoutParams mRestItemLayoutParams;

	/**
	 * getView returns null once this context has been cleared.
	 */
	private WeakReference<Context> mContextReference;

	private Context mContext;
	private AdapterParamInfo mAdapterParamInfo;

	private Boolean isDebuggingEnabled = false;

	private MultiItemListView multiItemListView;

	private SingleItemListAdapter mSingleItemAdapter = null;
	private int mCellSpacing = 0;
	private Boolean isAllRowSingleItem=false;

	public MultiItemRowAdapter(Context context) {
		mContext = context;
		
		// Enables the per-cell logging in getView only for debuggable apps.
		isDebuggingEnabled = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		mCellSpacing = mContext.getResources().getDimensionPixelSize(
				R.dimen.multirowadapter_cell_spacing);
		initDimenAndLayouts(context);
	}

	public MultiItemRowAdapter(Context context, int cellspacing) {
		mContext = context;		

		isDebuggingEnabled = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		mCellSpacing = cellspacing;
		initDimenAndLayouts(context);
	}
	
	public void setSingleItemRow(Boolean b){
		// Overwritten by setAdapterParams and notifyDataSetChanged, which recompute it from
		// AdapterParamInfo.
		isAllRowSingleItem=b;
	}

	private void initDimenAndLayouts(Context context) {

		mContextReference = new WeakReference<Context>(context);

		mItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mItemLayoutParams.weight = 1;

		m1stItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mLastItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mRestItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Half the spacing goes on each inner edge and none on the outer edges, so two neighbours
		// together make the full gap. For example, a spacing of 10 gives 5 + 5. With integer
		// halves, a spacing of 7 gives 3 + 3 = 6.
		m1stItemLayoutParams.setMargins(0, 0, mCellSpacing / 2, 0);
		mLastItemLayoutParams.setMargins(mCellSpacing / 2, 0, 0, 0);
		mRestItemLayoutParams.setMargins(mCellSpacing / 2, 0, mCellSpacing / 2,
				0);

		m1stItemLayoutParams.weight = 1;
		mLastItemLayoutParams.weight = 1;
		mRestItemLayoutParams.weight = 1;
	}
	
	public void setAdapterParams(ArrayList<AdapterParams> arrListAdpaterParams) {
		this.mArrListAdpaterParams = arrListAdpaterParams;
		mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
		mArrListMultiItemAdpaterParams = mAdapterParamInfo
				.getListForMultiItemAdapter();
		isAllRowSingleItem=mAdapterParamInfo.isAllRowSingleItem();
		// The inner adapter receives the load-more listener only if it was set before this point.
		mSingleItemAdapter = getListAdapter();
	}

	public void setOnLoadMoreListner(SingleItemListAdapter.MultiListLoadMoreListner onLoadMoreListner) {
		// Once the inner adapter exists, a new listener could no longer reach it, so late calls
		// are rejected.
		if (mSingleItemAdapter != null) {
			throw new IllegalStateException(
					"You must call setOnLoadMoreListner before calling setAdapterParams.");
		}
		this.onLoadMoreListner = onLoadMoreListner;
	}
	
	
	public void removeLoadMoreListner() {
		// Does nothing before setAdapterParams. It expects setMultiItemListView to have run, which
		// MultiItemListView.setAdapter does.
		if (mSingleItemAdapter != null) {
			 mSingleItemAdapter.removeLoadMoreListner();
			 multiItemListView.removeFooterLoader();
		}
	}

	public void addAdditionalView(MultiListInterfaces.OnMultiListGetViewCalledListner viewProviderListner){
		if (mSingleItemAdapter == null) {
			throw new IllegalStateException(
					"This must be called after setAdapterParams and before setAdapter to list view");
		}			
		
		mSingleItemAdapter.addAdditionalView(viewProviderListner);
	}
	
	
	public void notifyDataSetChanged() {
		// Regroups rows before notifying the inner adapter. The list's observers are registered
		// there, so the list then re-reads counts from the new rows.
		mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
		mArrListMultiItemAdpaterParams = mAdapterParamInfo.getListForMultiItemAdapter();
		isAllRowSingleItem=mAdapterParamInfo.isAllRowSingleItem();
		// This call needs setAdapterParams to have run first, since the inner adapter is used
		// directly.
		mSingleItemAdapter.notifyDataSetChanged();
	}
	
	public SingleItemListAdapter.MultiListLoadMoreListner getOnLoadMoreListner() {
		return onLoadMoreListner;
	}



	public void setScrollStatus(Boolean isScrolling) {		
		mSingleItemAdapter.setScrollStatus(isScrolling);
	}

	public AbsListView.OnScrollListener getListOnScrollListner() {		
		return mSingleItemAdapter.getListOnScrollListner();
	}
	
	
	private SingleItemListAdapter getListAdapter() {
		SingleItemListAdapter singleItemadapter = new SingleItemListAdapter(mContext,mArrListAdpaterParams);
		
		if (onLoadMoreListner != null) {
			singleItemadapter.setOnLoadMoreListner(onLoadMoreListner);
		}
		return singleItemadapter;
	}

	@Override
	public boolean isEmpty() {
		return mSingleItemAdapter == null || mSingleItemAdapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (mSingleItemAdapter != null) {
			mSingleItemAdapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (mSingleItemAdapter != null) {
			mSingleItemAdapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return mArrListMultiItemAdpaterParams.size();

	}

	@Override
	public Object getItem(int position) {		
		return mArrListMultiItemAdpaterParams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id once the inner adapter exists, and -1 before that.
		return mSingleItemAdapter != null ? position : -1;
	}

	@Override
	public boolean hasStableIds() {
		return mSingleItemAdapter != null ? mSingleItemAdapter.hasStableIds()
				: false;
	}
 
	@Override
	public int getItemViewType(int position) {
		// A row's view type is that of its first cell.
		return mSingleItemAdapter != null ? mSingleItemAdapter
				.getItemViewType(getPositionOfSingleAdapter(position, 0)) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return mSingleItemAdapter != null ? mSingleItemAdapter.getViewTypeCount()
				: 1;
	}

	@Override
	public boolean isEnabled(int position) { 
		// Likewise, a row is enabled exactly when its first cell is.
		return  mSingleItemAdapter.isEnabled(getPositionOfSingleAdapter(position, 0));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mSingleItemAdapter != null ? mSingleItemAdapter.areAllItemsEnabled() : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rv = null;
		Context context = mContextReference.get();
		
		if (context != null && mSingleItemAdapter != null) {
			//Check this if we have single row
			if (isAllRowSingleItem) {
				// The row position is passed to the inner adapter as is, and the view it returns
				// is used without a wrapper.
				rv= mSingleItemAdapter.getView(position, convertView, parent);
				return rv;
			}
			
			int count = getItemCountInRow(position);
			
			LinearLayout linearLayout = null;

			if (convertView == null) {
				linearLayout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.view_multilist_wrapper, null);
				
				// The tag records the cell count, so a recycled wrapper is reused only for a row
				// with the same count.
				linearLayout.setTag(count);

			} else {
				int rowCount = Integer.parseInt(convertView.getTag().toString());				
				// A recycled wrapper with a different count is replaced by a fresh one rather than
				// reshaped.
				if (rowCount == count) {
					linearLayout = (LinearLayout) convertView;
				} else {
					linearLayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.view_multilist_wrapper, null);
					linearLayout.setTag(count);
				}
			}

			for (int i = 0; i < count; i++) {
				View convertView1 = null;

				// The existing child in slot i becomes the inner adapter's convertView.
				if (i < linearLayout.getChildCount()) {
					convertView1 = linearLayout.getChildAt(i);
				}

				// get view from single item list adapter
				int singleItemPosition = getPositionOfSingleAdapter(position, i);

				if (isDebuggingEnabled) {
					Log.i(TAG, "Position = " + position + "ItemCountRow = "
							+ count + "ItemCountPos = " + i
							+ "SingAdapPosition = " + singleItemPosition);
				}

				// A cell whose mapped position is past the inner count is filled with a
				// placeholder.
				if (singleItemPosition < mSingleItemAdapter.getCount()) {
					rv = mSingleItemAdapter.getView(singleItemPosition,
							convertView1, linearLayout);
				} else {
					if (convertView1 != null
							&& convertView1 instanceof PlaceholderView) {
						rv = convertView1;
					} else {
						rv = new PlaceholderView(context);
					}
				}

				// if same view is returned, then it is assumed that view has
				// been recycled and been positioned correctly
				if (rv == convertView1 && i < linearLayout.getChildCount()) {
					continue;
				}

				// Otherwise the old child is swapped out and the new view is inserted at i, with
				// params for its slot.
				if (i < linearLayout.getChildCount()) {
					linearLayout.removeView(convertView1);
				}

				if (count > 1) {
					if (i == 0) {
						rv.setLayoutParams(m1stItemLayoutParams);
					} else if (i == count - 1) {
						rv.setLayoutParams(mLastItemLayoutParams);
					} else {
						rv.setLayoutParams(mRestItemLayoutParams);
					}
				} else {
					// A single-cell row has no margins and fills the row. The shared params object
					// is reset each time.
					mItemLayoutParams.setMargins(0, 0, 0, 0);
					rv.setLayoutParams(mItemLayoutParams);
				}

				linearLayout.addView(rv, i);
			}
			// The row wrapper, not the last cell, is what the list receives.
			rv = linearLayout;
		}

		return rv;
	}

	/**
	 * Maps a row and a cell index to an inner-adapter position by the cell's data object and view
	 * provider.
	 */
	public int getPositionOfSingleAdapter(int multiItemAdpaterPosition,int posInCell) {
		// For a List row, cell posInCell is looked up; otherwise posInCell is ignored. The inner
		// adapter locates the item by data object together with the row's view provider.
		Object obj = mArrListMultiItemAdpaterParams.get(
				multiItemAdpaterPosition).getDataObject();

		int  posOfSingleAdapter = 0;
		AdapterParams adapterparam = mArrListMultiItemAdpaterParams.get(multiItemAdpaterPosition);

		if (obj instanceof List<?>) {
			List<?> list = (List<?>) obj;
			posOfSingleAdapter = mSingleItemAdapter.getPosition(
					list.get(posInCell), adapterparam.getViewProvider());
		} else {
			posOfSingleAdapter = mSingleItemAdapter.getPosition(obj,adapterparam.getViewProvider());
		}

		return posOfSingleAdapter;
	}

	public int getPositionOfMultiRowAdapter(int positionOfSingleAdapter) {
		// Reverse mapping compares by identity against each row's first cell only. An item in any
		// later cell, or no match at all, yields 0.
		AdapterParams adapterParamSingleItemAdapter = (AdapterParams) mSingleItemAdapter
				.getItem(positionOfSingleAdapter);
		Object obj = adapterParamSingleItemAdapter.getDataObject();
		Object obj2 = null;
		int i = 0;
		for (i = 0; i < mArrListMultiItemAdpaterParams.size(); i++) {
			obj2 = mArrListMultiItemAdpaterParams.get(i).getDataObject();
			if (obj2 instanceof List<?>) {
				obj2 = ((List<?>) obj2).get(0);
			}

			if (obj == obj2) {
				return i;
			}
		}

		return 0;
	}

	public int getPositionInCurrentAdapter(Object dataObject) {
		int returnPosition = 0;
		// Compares by identity across every cell. The break only leaves the cell loop, so the scan
		// continues, and a later matching List row or single-item row replaces the result. 0 when
		// nothing matches.
		for (int i = 0; i < mArrListMultiItemAdpaterParams.size(); i++) {
			Object dataObject2 = mArrListMultiItemAdpaterParams.get(i)
					.getDataObject();
			if (dataObject2 instanceof List<?>) {
				List<?> list = (List<?>) dataObject2;
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j) == dataObject) {
						returnPosition = i;
						break;
					}
				}
			} else if (dataObject2 == dataObject) {
				returnPosition = i;
				return returnPosition;
			}
		}
		return returnPosition;
	}


	public Object getDataObjectAtFirstColumn(int pos){
		Object dataObj=null;
		
		// Returns null when there are no rows. Otherwise pos must be a valid row index.
		if(mArrListMultiItemAdpaterParams==null || mArrListMultiItemAdpaterParams.size()==0 ){
			return dataObj;
		}
		
		dataObj=mArrListMultiItemAdpaterParams.get(pos).getDataObject();
		if (dataObj instanceof List<?>) {
			List<?> list = (List<?>) dataObj;
			dataObj=list.get(0);
		} 
		
		return dataObj;
	}

	
	@Override
	public BaseAdapter getWrappedAdapter() {		return mSingleItemAdapter;
	}

	private int getItemCountInRow(int position) {		
		// A List data object gives its size, so an empty List gives zero cells. Any other object
		// counts as one cell.
		Object obj = mArrListMultiItemAdpaterParams.get(position).getDataObject();
		if (obj instanceof List<?>) {
			return ((List<?>) obj).size();
		}

		return 1;
	}
	
	public MultiItemListView getMultiItemListView() {
		return multiItemListView;
	}

	public void setMultiItemListView(MultiItemListView multiItemListView) {
		this.multiItemListView = multiItemListView;
		// Forwarded to the inner adapter, so setAdapterParams must already have run.
		mSingleItemAdapter.setMultiItemListView(this.multiItemListView);
	}

	
 
}
