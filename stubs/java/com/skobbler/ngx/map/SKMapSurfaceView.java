// Stand-in for the Skobbler offline map SDK (SKMapSurfaceView): keeps annotations, zoom and position, draws nothing.
package com.skobbler.ngx.map;

import android.content.Context;
import android.view.View;

import com.skobbler.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SKMapSurfaceView extends View {

    private final Map<Integer, SKAnnotation> mAnnotations = new LinkedHashMap<Integer, SKAnnotation>();
    private final SKMapSettings mMapSettings = new SKMapSettings();
    private SKCoordinate mPosition;
    private float mZoom = 5f;

    SKMapSurfaceView(Context context) {
        super(context);
    }

    public SKMapSettings getMapSettings() {
        return mMapSettings;
    }

    /**
     * An annotation with the unique id of one already on the map replaces it.
     */
    public void addAnnotation(SKAnnotation annotation, SKAnimationSettings animationSettings) {
        mAnnotations.put(annotation.getUniqueID(), annotation);
    }

    /**
     * The annotations on the map, in the order they were first added (the stand-in's way to show
     * them).
     */
    public List<SKAnnotation> getAnnotations() {
        return new ArrayList<SKAnnotation>(mAnnotations.values());
    }

    public void deleteAnnotation(int uniqueID) {
        mAnnotations.remove(uniqueID);
    }

    public void deleteAllAnnotationsAndCustomPOIs() {
        mAnnotations.clear();
    }

    /**
     * There are no overlays (polylines, circles) in the stand-in.
     */
    public void clearAllOverlays() {
    }

    /**
     * The position becomes the map's current position and centre; the float is kept as the zoom.
     */
    public void setPositionAsCurrent(SKCoordinate position, float zoom, boolean animate) {
        mPosition = position;
        mZoom = zoom;
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
    }

    public void setZoomSmooth(float zoom, int duration) {
        mZoom = zoom;
    }

    /**
     * Nothing is drawn, so the paddings change nothing; the centre of the box becomes the
     * position.
     */
    public void fitBoundingBox(SKBoundingBox boundingBox, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        mPosition = new SKCoordinate((boundingBox.mTopLeft.getLatitude() + boundingBox.mBottomRight.getLatitude()) / 2,
                (boundingBox.mTopLeft.getLongitude() + boundingBox.mBottomRight.getLongitude()) / 2);
    }
}
