/*
 * A horizontal scroll view that places a fixed number of item views, side by side, in one inner
 * LinearLayout. Setting the listener asks it for each view once, always passing a null convert
 * view. getNewView inflates a layout against that container so its layout params apply. Touch
 * interception records the down point and, on mostly horizontal moves, stops this view from
 * scrolling when the content fits or the drag pushes past an edge, leaving those events
 * unconsumed.
 */
package com.library.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class CustomHScrollView extends HorizontalScrollView{
	
	private ViewRecycleListner mViewRecycleListner;
	private LinearLayout mParentLL;
	
	private Context mContext;
	/**
	 * Stays -1 until a listener is set, so getItemCount reports -1 before that; populateView then
	 * loops zero times.
	 */
	private int mCount = -1;
	private LayoutInflater mInflater;
	
	float old_x,old_y;
	boolean no_scrolling = false;
	
	public CustomHScrollView(Context context) {
		this(context,null);
	}
	public CustomHScrollView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHScrollView(context);
	}
	
	@Override
	public void removeAllViews(){
		// Only the items are cleared: the inner container stays as the single scroll child that
		// getChildAt(0) relies on.
		if(mParentLL != null){
			mParentLL.removeAllViews();
			invalidate();
		}
	}
	
	private void initHScrollView(Context context){
		mContext = context;
		if(mInflater == null)
			mInflater = LayoutInflater.from(mContext);
		
		mParentLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mParams.weight = 1f;
		mParams.gravity = Gravity.CENTER_HORIZONTAL;
		mParentLL.setLayoutParams(mParams);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Touches are not split across item views, so a multi-finger gesture goes to one
			// child.
			mParentLL.setMotionEventSplittingEnabled(false);
		}
		
		addView(mParentLL);
	}
	
	/**
	 * Each call appends count more views without clearing, so calling it again adds every item a
	 * second time unless removeAllViews runs first.
	 */
	public void setViewRecycleListner(int count, ViewRecycleListner mListner){
		mCount = count;
		mViewRecycleListner = mListner;
		populateView();
	}
	
	/**
	 *  Retrieve number of items registered 
	 */
	public int getItemCount() {
		return mCount;
	}
	
	/**
	 * Inflates a new item view from the given layout, parented to the inner container
	 */
	public View getNewView(int mLayout){
		// Passing false returns the view with the container's layout params but does not add it.
		return mInflater.inflate(mLayout, mParentLL, false);	
	}
	
	private void populateView() {
		for(int i =0;i < mCount;++i){
			mParentLL.addView(mViewRecycleListner.getCompatibleView(i, null));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Set by onInterceptTouchEvent; while true, move events are left unconsumed instead of
		// scrolling.
		if(no_scrolling) {
			return false;
		}
		else {
			return super.onTouchEvent(ev);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean status = false;
		int eventaction = ev.getActionMasked();
 
		switch (eventaction) {
 
		case MotionEvent.ACTION_DOWN:
 
			old_x = ev.getX(); 
			old_y = ev.getY(); 			         
			// Each gesture starts able to scroll.
			no_scrolling = false;
			break;
        case MotionEvent.ACTION_MOVE:
        	
            float diffX = ev.getX() - old_x;
            float diffY = ev.getY() - old_y; 
            
            // Only mostly horizontal drags are checked, measured from the down point rather than
            // the previous move.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (diffX != 0) {
                	
                	int viewWidth = getChildAt(0).getWidth();
                	int scrollViewWidth = getWidth();
                	int scrollX = getScrollX();
                	
                	/**
                	 * Column width is larger than the visible scroll view width 
                	 */
                	if(viewWidth > scrollViewWidth){
                		/**
                		 * Already at the edge in the direction of the drag
                		 */
                		boolean isAtEdge = (diffX < 0 && ((scrollX + scrollViewWidth) >=viewWidth)) || (diffX > 0 && scrollX<=0);
                		// Example: content 500, viewport 300, scrollX 200 gives 200+300 >= 500, so
                		// a leftward drag is at the right edge.
                		if(isAtEdge){
                			no_scrolling = true;
                    		status = false;
                    		return status;
                		}
                		else{
                			no_scrolling = false;
                		}
                	}
                	/**
                	 * Column width is not larger than visible view width
                	 */
                	else{
                		// Content fits, so nothing can scroll; the event still falls through to
                		// the superclass.
                		no_scrolling = true;
                	}
                } 
            } 
            break;
		}
		status = super.onInterceptTouchEvent(ev);
		return status;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * populateView calls this for positions 0 to count-1.
	 */
	public interface ViewRecycleListner 
	{
		/**
		 * Supplies the view for the given position
		 */
		public View getCompatibleView(int position, View convertView);
	}
}
