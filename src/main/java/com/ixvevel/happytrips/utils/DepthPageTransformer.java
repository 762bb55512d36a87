package com.ixvevel.happytrips.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition of the pagers: the page moving left slides out as usual, the page moving right
 * fades out and shrinks into the depth.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The default slide for the page moving left.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Fade the page out and counter the default slide, so it stays in place while it
            // shrinks.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off-screen to the right.
            view.setAlpha(0);
        }
    }
}
