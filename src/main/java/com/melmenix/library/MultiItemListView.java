/*
 * Wraps a pull-to-refresh list that is inflated from a layout, and exposes its inner ListView, a
 * top progress bar, a load-more footer and scroll-direction callbacks. The constructor inflates
 * the layout, shows the progress bar and installs the refresh listener. setAdapter hides the bar,
 * attaches the adapter and ends any pending refresh. For a MultiItemRowAdapter it also hands
 * itself to the adapter, adds the footer when a load-more listener exists and installs the
 * adapter's scroll listener. A pull posts a delayed callback that sets a flag, and the next
 * pullToRefreshComplete or setAdapter call clears that flag while ending the refresh animation.
 */
package com.melmenix.library;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MultiItemListView {

	OnScrollUpDownListner mOnScrollListner;
	/**
	 * Set only by the delayed refresh callback and cleared by pullToRefreshComplete, so
	 * onRefreshComplete runs only after a pull has actually reached the listener.
	 */
	Boolean isPullToRefreshCalled=false;
	Handler handler;
	
	OnPullToRefreshListener mPullToRefreshListener=null;
	
	private Context mContext;
	private LayoutInflater mInflater = null;
	private View mView = null;
	private PullToRefreshListView pullToRefreshlistView = null;
	/**
	 * When true, setMultiItemRowAdapterSpecificParams installs the adapter's scroll listener only
	 * on devices below ICS.
	 */
	private Boolean isScrollListnerOnlyBelowICS = false;
	private ListAdapter mAdapter;
	protected ListView mListView;
	protected View mListFooterView = null;
	protected ProgressBar mParentLoadingRow;
	public MultiItemListView(Context context) {
		mContext = context;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.view_multiitem_listview, null);
		pullToRefreshlistView = (PullToRefreshListView) mView	.findViewById(R.id.listViewHome);
		
		mParentLoadingRow = (ProgressBar) mView.findViewById(R.id.progress_image_topbar);
		// The bar stays visible from construction until setAdapter or hideProgressBar hides it.
		mParentLoadingRow.setVisibility(View.VISIBLE);
		
		mListView=pullToRefreshlistView.getRefreshableView();
		setPullRefreshListner();
		
	}

	public void setScrollListnerBelowICS(Boolean b) {
		isScrollListnerOnlyBelowICS = b;
	}
 
	
	public void setAdapter(ListAdapter adapter) {
		hideProgressBar();
		mAdapter = adapter;
		mListView.setAdapter(adapter);
		// Supplying new data is what ends a refresh that a pull started.
		pullToRefreshComplete();
		
		
     	// Runs after mAdapter is assigned, because the setup casts mAdapter itself rather than the
     	// argument.
     	if (mAdapter instanceof MultiItemRowAdapter) {
			setMultiItemRowAdapterSpecificParams();
		}
	}

	
	public void pullToRefreshComplete() {
		// Calls made when no pull reached the listener do nothing.
		if(isPullToRefreshCalled){
			isPullToRefreshCalled = false;	
			pullToRefreshlistView.onRefreshComplete();
		}
	}
	
	public void isPullRefrshEnabled(Boolean b){
		
		// true allows pulling from the top only, and false turns pulling off entirely.
		if(b)
		pullToRefreshlistView.setMode(Mode.PULL_FROM_START);
		else{
			pullToRefreshlistView.setMode(Mode.DISABLED);
		}
	}
	
	public void hideProgressBar(){
		mParentLoadingRow.setVisibility(View.GONE);
	}
	
	public ListView getListView() {
		return mListView;
	}

	public View getPopulatedView() {
		return mView;
	}
	
	public PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshlistView;
	}

	private void addFooterLoader() {

		// The footer row is inflated once and reused on later calls.
		if (mListFooterView == null) {
			mListFooterView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_loading_row, null);
		}

		// Removing before adding keeps the footer from appearing twice when setAdapter runs again
		// with a load-more listener.
		mListView.removeFooterView(mListFooterView);
		mListView.addFooterView(mListFooterView);
	}
	
	public void removeFooterLoader() {
		
		if (mListFooterView != null) {
			// Load-more listeners call this from getView, while the list is still measuring the
			// footer's row, so the footer leaves after that pass.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mListView.removeFooterView(mListFooterView);
				}
			});
		}
	}
	
	
	private void setMultiItemRowAdapterSpecificParams() {

		MultiItemRowAdapter multiItemRowAdapter = (MultiItemRowAdapter) mAdapter;
		// The back-reference lets the adapter call removeFooterLoader when loading more ends.
		multiItemRowAdapter.setMultiItemListView(this);

		if (multiItemRowAdapter.getOnLoadMoreListner() != null) {
			addFooterLoader();
		}

		// When restricted to pre-ICS, skip the scroll listener on ICS and above
		if (isScrollListnerOnlyBelowICS) {
			// Returning here leaves the list without the adapter's scroll listener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return;
			}
		}
		mListView.setOnScrollListener(multiItemRowAdapter.getListOnScrollListner());
	}
	




	
	 private void setPullRefreshListner() {
		 
		 pullToRefreshlistView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					
					// The flag is set before the listener runs, so a pullToRefreshComplete or
					// setAdapter call made inside onPulltoRefreshCalled already ends the refresh.
					handler = new Handler();
					handler.postDelayed(new Runnable(){
					   @Override
					   public void run() {
							isPullToRefreshCalled = true;
							if(mPullToRefreshListener!=null){
								mPullToRefreshListener.onPulltoRefreshCalled();
							}
					   }
					}, 50);
				}
			});
	 }
	 
	
	 
	public interface OnPullToRefreshListener{
		public void onPulltoRefreshCalled();
	}
	
	public void  setPullToRefreshListener(OnPullToRefreshListener pulltorefreshListener){
		this.mPullToRefreshListener = pulltorefreshListener;
	}
	
	
	 public interface OnScrollUpDownListner {
			public void onScroll(Boolean isScrollUp,float y);
	}
	
	
	Boolean mIsScrolledUp=false;
	/**
	 * Zero means no earlier sample in the current gesture.
	 */
	float mPrevY=0;

	public void setOnScrollUpDownListner(OnScrollUpDownListner onListScrollUp) {
		
		mOnScrollListner=onListScrollUp;
		
		
		// Replaces any touch listener set earlier. It always returns false, so the ListView still
		// handles every event and scrolls.
		mListView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch(event.getAction())
	               {
	                case MotionEvent.ACTION_UP:
	                    mPrevY = 0;
	                    break;
	 
	                case MotionEvent.ACTION_DOWN:
	                	mPrevY = 0;
	                    break;
	 
	                case MotionEvent.ACTION_MOVE:
	                    
	                	// The first MOVE after DOWN only records y. For example, y going from 300
	                	// to 280 gives a deltaY of -20, reported as scrolled up with -20. A delta
	                	// of 0 counts as not up.
	                	if(mPrevY != 0){
							float deltaY = event.getY() - mPrevY;
							
							if(deltaY>=0){
								mIsScrolledUp=false;
							}
							else{
								mIsScrolledUp=true;
							}
							mOnScrollListner.onScroll(mIsScrolledUp, deltaY);
	                	}
	                	mPrevY = event.getY();
	                    break;
	               }
	            return false;
	        }
	    });
		
	}

}
