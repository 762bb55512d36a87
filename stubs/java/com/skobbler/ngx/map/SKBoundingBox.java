// Stand-in for the Skobbler offline map SDK (SKBoundingBox): the box between a top-left and a bottom-right coordinate.
package com.skobbler.ngx.map;

import com.skobbler.ngx.SKCoordinate;

public class SKBoundingBox {

    final SKCoordinate mTopLeft;
    final SKCoordinate mBottomRight;

    public SKBoundingBox(SKCoordinate topLeft, SKCoordinate bottomRight) {
        mTopLeft = topLeft;
        mBottomRight = bottomRight;
    }
}
