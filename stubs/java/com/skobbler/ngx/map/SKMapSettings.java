// Stand-in for the Skobbler offline map SDK (SKMapSettings): keeps the gesture and display switches of a map view.
package com.skobbler.ngx.map;

/**
 * Each setter here only stores its switch, whereas the SDK's settings change how the shown map
 * reacts to gestures and what it displays.
 */
public class SKMapSettings {

    private boolean mMapRotationEnabled = true;
    private boolean mMapZoomingEnabled = true;
    private boolean mMapPanningEnabled = true;
    private boolean mZoomWithAnchorEnabled;
    private boolean mInertiaRotatingEnabled;
    private boolean mInertiaZoomingEnabled;
    private boolean mInertiaPanningEnabled;
    private boolean mCurrentPositionShown = true;

    SKMapSettings() {
    }

    public void setMapRotationEnabled(boolean enabled) {
        mMapRotationEnabled = enabled;
    }

    public void setMapZoomingEnabled(boolean enabled) {
        mMapZoomingEnabled = enabled;
    }

    public void setMapPanningEnabled(boolean enabled) {
        mMapPanningEnabled = enabled;
    }

    public void setZoomWithAnchorEnabled(boolean enabled) {
        mZoomWithAnchorEnabled = enabled;
    }

    public void setInertiaRotatingEnabled(boolean enabled) {
        mInertiaRotatingEnabled = enabled;
    }

    public void setInertiaZoomingEnabled(boolean enabled) {
        mInertiaZoomingEnabled = enabled;
    }

    public void setInertiaPanningEnabled(boolean enabled) {
        mInertiaPanningEnabled = enabled;
    }

    public void setCurrentPositionShown(boolean shown) {
        mCurrentPositionShown = shown;
    }
}
