/*
 * Adapter that turns a list of AdapterParams rows into list item views, giving each row to the
 * view listener it names and firing paged load-more requests as the last row is bound.
 * setAdapterParams derives the displayed rows through AdapterParamInfo and builds mViewProviders,
 * whose index order defines the view type numbers that getItemViewType and getView rely on. The
 * scroll listener from getListOnScrollListner feeds isScrolling into every getView call and
 * reports sticky-header objects as the first visible row changes. onScrollChanged keeps a running
 * pixel offset from cached row heights.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows each AdapterParams row through the view listener its row names. Every
 * distinct listener becomes one view type, and its index in mViewProviders is the type number.
 */
public class SingleItemListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Ordered list of distinct view listeners; a listener's index here is its view type number, so
     * the order must not change once the list has read the type count.
     */
    private List<MultiListInterfaces.OnMultiListGetViewCalledListner> mViewProviders;
    protected MultiListLoadMoreListner onLoadMoreListner;
    /**
     * Caller-owned rows; mArrListSingleItemAdpaterParams below is what is actually shown, rebuilt
     * from these on every notifyDataSetChanged.
     */
    private ArrayList<AdapterParams> mArrListAdpaterParams;
    private Boolean hasLoadMoreListnerRemoved = false;
    private final String TAG = "SingleItemAdapter";
    private Boolean isDebuggingEnabled = false;
    /**
     * Passed to every listener in getView so rows can render lighter while the list is flinging.
     */
    private Boolean isScrolling = false;

    private AdapterParamInfo mAdapterParamInfo;

    List<AdapterParams> mArrListSingleItemAdpaterParams;
    /**
     * Row heights in pixels keyed by adapter position, filled by onScrollChanged and reused when
     * rows have scrolled off screen.
     */
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mPrevScrollY;
    private int mPrevScrolledChildrenHeight;
    private int mScrollY;
    private int mPrevFirstVisibleChildHeight = -1;
    private int mPrevFirstVisiblePosition;
    /**
     * Last page number sent to the load-more listener; the first request sends 1.
     */
    private int mCurrentPageNumber = 0;
    /**
     * Row count at which load-more last fired, so rebinding the same last row does not fire again.
     */
    private int mLoadMoreRequestedCount = -1;

    /**
     * Leaves the rows unset, so setAdapterParams must be called before the list asks for counts or
     * views.
     */
    public SingleItemListAdapter(Context context) {
        mContext = context;
        isDebuggingEnabled =
                (context.getApplicationInfo().flags &
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private MultiItemListView multiItemListView;

    public SingleItemListAdapter(Context context, ArrayList<AdapterParams> arrListAdpaterParams) {
        mContext = context;
        isDebuggingEnabled =
                (mContext.getApplicationInfo().flags &
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setAdapterParams(arrListAdpaterParams);

    }

    public interface MultiListLoadMoreListner {
        void loadMoreData(int pageNumber);
    }


    /**
     * Builds the view-type table only here, so listeners first introduced by later data changes
     * are not given a type.
     */
    public void setAdapterParams(ArrayList<AdapterParams> arrListAdpaterParams) {
        mArrListAdpaterParams = arrListAdpaterParams;
        mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
        mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();
        mViewProviders = getListOfViewProviders();
    }

    /**
     * Only affects view types if called before the adapter is attached, because a ListView reads
     * getViewTypeCount when the adapter is set; duplicates are ignored.
     */
    public void addAdditionalView(MultiListInterfaces.OnMultiListGetViewCalledListner additionalView) {
        if (mViewProviders == null)
            throw new IllegalStateException("This must be called after setAdapterParams and before setAdapter to list view");
        if (!mViewProviders.contains(additionalView))
            mViewProviders.add(additionalView);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the displayed rows are rebuilt; mViewProviders stays as it was, so a row whose
        // listener is not in it gets type -1 and a blank View.
        mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
        mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();
        super.notifyDataSetChanged();
    }

    public void setOnLoadMoreListner(MultiListLoadMoreListner onLoadMoreListner) {
        this.onLoadMoreListner = onLoadMoreListner;
    }

    public void setScrollStatus(Boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    /**
     * Collects listeners in first-seen order, skipping ones already taken; for example rows using
     * A, A, B, A give [A, B], so those rows get types 0, 0, 1, 0.
     */
    private List<MultiListInterfaces.OnMultiListGetViewCalledListner> getListOfViewProviders() {
        List<MultiListInterfaces.OnMultiListGetViewCalledListner> viewProviders = new ArrayList<MultiListInterfaces.OnMultiListGetViewCalledListner>();
        MultiListInterfaces.OnMultiListGetViewCalledListner prevViewProvider = null;
        for (int index = 0; index < mArrListSingleItemAdpaterParams.size(); index++) {
            MultiListInterfaces.OnMultiListGetViewCalledListner viewProvider =
                    mArrListSingleItemAdpaterParams.get(index).getViewProvider();
            if (prevViewProvider != null && (prevViewProvider.equals(viewProvider) ||
                    viewProviders.contains(viewProvider))) {
                // already registered as a view type
            } else {
                viewProviders.add(viewProvider);
                prevViewProvider = viewProvider;
            }
        }
        return viewProviders;
    }

    public void removeOnLoadMoreListner() {
    }

    public void updateAdapterArrayList(ArrayList<?> arrListUpdatedAdpaters) {
        notifyDataSetChanged();
    }

    public List<AdapterParams> getAdapterArrayList() {
        return mArrListSingleItemAdpaterParams;
    }

    @Override
    public int getCount() {
        return mArrListSingleItemAdpaterParams.size();
    }

    @Override
    public int getViewTypeCount() {
        return mViewProviders.size();
    }

    @Override
    public int getItemViewType(int position) {
        MultiListInterfaces.OnMultiListGetViewCalledListner viewProvider =
                mArrListSingleItemAdpaterParams.get(position).getViewProvider();
        // Returns -1 when the row's listener was never registered, which getView turns into an
        // empty View.
        return mViewProviders.indexOf(viewProvider);
    }

    @Override
    public Object getItem(int pos) {
        return mArrListSingleItemAdpaterParams.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches both the data object and the listener by reference, returning the first matching
     * index, or 0 when nothing matches.
     */
    public int getPosition(Object object,
                           MultiListInterfaces.OnMultiListGetViewCalledListner viewProvider) {
        int position = 0;
        for (int index = 0; index < mArrListSingleItemAdpaterParams.size(); ++index) {
            if (mArrListSingleItemAdpaterParams.get(index).getDataObject() == object &&
                    mArrListSingleItemAdpaterParams.get(index).getViewProvider() == viewProvider) {
                position = index;
                break;
            }
        }
        return position;
    }

    public void removeLoadMoreListner() {
        hasLoadMoreListnerRemoved = true;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parentLayout) {
        View view;
        // Fires only when the last row is bound and the count differs from the last request; with
        // 20 rows, binding row 19 requests page 1 and records 20, and the next request waits until
        // the count changes, e.g. to 40.
        if (onLoadMoreListner != null && (pos == getCount() - 1)
                && !hasLoadMoreListnerRemoved && mLoadMoreRequestedCount != getCount()) {
            mLoadMoreRequestedCount = getCount();
            mCurrentPageNumber++;
            onLoadMoreListner.loadMoreData(mCurrentPageNumber);
        }
        int viewIndex = getItemViewType(pos);
        if (viewIndex >= 0) {
            MultiListInterfaces.OnMultiListGetViewCalledListner viewProvider =
                    mViewProviders.get(viewIndex);

            if (convertView != null && isDebuggingEnabled)
                Log.i(TAG, "GetView called .Position : " + pos);
            view = viewProvider.onGetViewCalled(convertView, parentLayout,
                    mArrListSingleItemAdpaterParams.get(pos).getDataObject(),
                    isScrolling);
        } else {
            // Placeholder for rows whose listener has no view type, keeping getView from returning
            // null.
            view = new View(mContext);
        }

        return view;
    }

    /**
     * Index is a view type number, i.e. a position in mViewProviders.
     */
    public String getViewTypeClassName(int index) {
        return mViewProviders.get(index).getClass().getSimpleName();
    }

    /**
     * This listener must be registered on the ListView for isScrolling and the sticky-header
     * callbacks to work.
     */
    public AbsListView.OnScrollListener getListOnScrollListner() {
        return onScrollListner;
    }

    /**
     * Taken lazily from the first row that supplies one and then kept for all later rows.
     */
    MultiListInterfaces.OnMultiListScrollPositionListner mMultiScrollListner = null;
    int mLastFirstVisibleItem = -1;
    /**
     * Adapter position of the first row flagged isFirstLast seen at the top; stays -1 until then
     * and is not reset afterwards.
     */
    int mStartStickyIndex = -1;
    private AbsListView.OnScrollListener onScrollListner = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                setScrollStatus(true);
            } else {
                setScrollStatus(false);
                // Rebinds visible rows once scrolling stops so they are redrawn with isScrolling
                // false.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // any failure while resolving the sticky header is ignored
            try {
                // Work happens only when the top row changes, not on every pixel of scrolling.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    mLastFirstVisibleItem = firstVisibleItem;
                    if (firstVisibleItem == 0) {
                        if (mMultiScrollListner != null)
                            mMultiScrollListner.onMultiListItemAtFirstVisiblePosition("",false);
                    }
                    if (firstVisibleItem > 0) {
                        // Converts a ListView position to an adapter row by removing header views;
                        // with one header, firstVisibleItem 5 reads row 4.
                        int actualPosition = (firstVisibleItem - getMultiItemListView().getListView().getHeaderViewsCount());
                        AdapterParams rowParams = mArrListSingleItemAdpaterParams.get(actualPosition);
                        if (mMultiScrollListner == null)
                            mMultiScrollListner = rowParams.getOnMultiListItemScrollPositionListner();
                        if (mMultiScrollListner != null) {
                            if (mStartStickyIndex == -1 && rowParams.isFirstLast()) {
                                mStartStickyIndex = actualPosition;
                            }
                            Object stickyHeaderObject = rowParams.getStickyHeaderObject();
                            // Rows above the first flagged row report false, rows at or below it
                            // report true; if row 4 was the first flagged row, scrolling back to
                            // row 3 reports false.
                            if (mStartStickyIndex == -1 || actualPosition < mStartStickyIndex) {
                                mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickyHeaderObject,false);
                            } else {
                                mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickyHeaderObject,true);
                            }
                        }

                    }
                }

            } catch (Exception e) {
            }
        }

    };

    /**
     * Estimates the vertical scroll offset in pixels into mScrollY from the rows that have passed
     * above the top of the list.
     */
    private void onScrollChanged() {
        if (getMultiItemListView().getListView().getChildCount() > 0) {
            int firstVisiblePosition = getMultiItemListView().getListView()
                    .getFirstVisiblePosition();

            int i = getMultiItemListView().getListView()
                    .getFirstVisiblePosition();
            int j = 0;
            // Visible children are indexed from 0 while adapter positions start at the first
            // visible one, so i and j advance together.
            while (i <= getMultiItemListView().getListView()
                    .getLastVisiblePosition()) {
                if (mChildrenHeights.indexOfKey(i) < 0
                        || getMultiItemListView().getListView()
                        .getChildAt(j).getHeight() != mChildrenHeights.get(i))
                    mChildrenHeights.put(
                            i,
                            getMultiItemListView().getListView().getChildAt(j)
                                    .getHeight());
                i++;

                j++;
            }

            View firstVisibleChild = getMultiItemListView().getListView()
                    .getChildAt(0);

            if (firstVisibleChild != null) {
                if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                    // scrolled to bottom
                    int skippedChildrenHeight = 0;
                    if (firstVisiblePosition
                            - mPrevFirstVisiblePosition != 1) {
                        // Rows jumped over in one step are added from the height cache, or with
                        // the current top row's height when never measured.
                        for (int index = firstVisiblePosition - 1; index > mPrevFirstVisiblePosition; index--) {
                            if (mChildrenHeights.indexOfKey(index) >= 0) {
                                skippedChildrenHeight += mChildrenHeights
                                        .get(index);
                            } else { // it means it's a skipped child,
                                // get the height of the first visible
                                // child
                                skippedChildrenHeight += firstVisibleChild
                                        .getHeight();
                            }
                        }
                    }
                    // Adds the height of the row that was previously on top plus any skipped rows;
                    // moving from position 0 to 1 with 100 px rows adds 100.
                    mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight
                            + skippedChildrenHeight;
                    mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                    // scrolled to top
                    int skippedChildrenHeight = 0;
                    if (mPrevFirstVisiblePosition
                            - firstVisiblePosition != 1) {
                        for (int index = mPrevFirstVisiblePosition - 1; index > firstVisiblePosition; --index) {
                            if (mChildrenHeights.indexOfKey(index) >= 0) {
                                skippedChildrenHeight += mChildrenHeights
                                        .get(index);
                            } else { // it means it's a skipped child,
                                // get the height of the first visible
                                // child
                                skippedChildrenHeight += firstVisibleChild
                                        .getHeight();
                            }
                        }
                    }
                    // Removes the new top row and the rows skipped; going from position 3 back to
                    // 1 with 100 px rows turns 300 into 100.
                    mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight()
                            + skippedChildrenHeight;
                    mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                } else if (firstVisiblePosition == 0) {
                    // back at the top: reset the scrolled height
                    mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                    mPrevScrolledChildrenHeight = 0;
                }
                // Clamps the initial -1 so the next downward step never subtracts a pixel.
                if (mPrevFirstVisibleChildHeight < 0) {
                    mPrevFirstVisibleChildHeight = 0;
                }

                // Offset is rows above plus how far the top row is cut off plus dividers and
                // padding; 300 scrolled, top -40, divider 2 at position 3 and no padding give 300
                // + 40 + 6 = 346.
                mScrollY = mPrevScrolledChildrenHeight
                        - firstVisibleChild.getTop()
                        + (getMultiItemListView().getListView()
                        .getDividerHeight() * firstVisiblePosition)
                        + getMultiItemListView().getListView().getPaddingTop();

                mPrevFirstVisiblePosition = firstVisiblePosition;
                mPrevScrollY = mScrollY;

            }
        }
    }

    /**
     * Needed by the scroll code to read the header count and child views; it must be set before
     * scrolling starts.
     */
    public MultiItemListView getMultiItemListView() {
        return multiItemListView;
    }

    public void setMultiItemListView(MultiItemListView multiItemListView) {
        this.multiItemListView = multiItemListView;
    }

}
