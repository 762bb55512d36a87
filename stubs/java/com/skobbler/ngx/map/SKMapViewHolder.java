// Stand-in for the Skobbler offline map SDK (SKMapViewHolder): the layout's map container; holds one SKMapSurfaceView stand-in and reports onSurfaceCreated on the main thread after each onResume.
package com.skobbler.ngx.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SKMapViewHolder extends FrameLayout {

    private final SKMapSurfaceView mMapSurfaceView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SKMapSurfaceListener mMapSurfaceListener;
    private boolean mResumed;

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMapSurfaceView = new SKMapSurfaceView(context);
        addView(mMapSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMapSurfaceListener(SKMapSurfaceListener mapSurfaceListener) {
        mMapSurfaceListener = mapSurfaceListener;
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mMapSurfaceView;
    }

    /**
     * Like a GL surface, the map surface is created again on every resume, so the listener hears
     * onSurfaceCreated each time.
     */
    public void onResume() {
        mResumed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResumed && mMapSurfaceListener != null) {
                    mMapSurfaceListener.onSurfaceCreated(SKMapViewHolder.this);
                }
            }
        });
    }

    public void onPause() {
        mResumed = false;
    }
}
