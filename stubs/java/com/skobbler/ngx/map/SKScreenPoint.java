// Stand-in for the Skobbler offline map SDK (SKScreenPoint): a point on the map view in pixels.
package com.skobbler.ngx.map;

public class SKScreenPoint {

    private final float mX;
    private final float mY;

    public SKScreenPoint(float x, float y) {
        mX = x;
        mY = y;
    }
}
