// Stand-in for the Skobbler offline map SDK (SKAnnotationView): the Android view an annotation would be drawn with.
package com.skobbler.ngx.map;

import android.view.View;

public class SKAnnotationView {

    private View mView;

    public SKAnnotationView() {
    }

    public void setView(View view) {
        mView = view;
    }
}
