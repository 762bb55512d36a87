// Stand-in for the Skobbler offline map SDK (SKAnnotation): a pin kept by the map view stand-in under its unique id.
package com.skobbler.ngx.map;

import com.skobbler.ngx.SKCoordinate;

/**
 * Only the unique id is read back in this stub; the SDK also uses the location, view and offset to
 * draw the pin.
 */
public class SKAnnotation {

    private int mUniqueID;
    private SKCoordinate mLocation;
    private int mMinimumZoomLevel;
    private SKAnnotationView mAnnotationView;
    private SKScreenPoint mOffset;
    private int mAnnotationType;

    public SKAnnotation(int uniqueID) {
        mUniqueID = uniqueID;
    }

    public void setUniqueID(int uniqueID) {
        mUniqueID = uniqueID;
    }

    public int getUniqueID() {
        return mUniqueID;
    }

    public void setLocation(SKCoordinate location) {
        mLocation = location;
    }

    public void setMininumZoomLevel(int minimumZoomLevel) {
        mMinimumZoomLevel = minimumZoomLevel;
    }

    public void setAnnotationView(SKAnnotationView annotationView) {
        mAnnotationView = annotationView;
    }

    public void setOffset(SKScreenPoint offset) {
        mOffset = offset;
    }

    public void setAnnotationType(int annotationType) {
        mAnnotationType = annotationType;
    }
}
