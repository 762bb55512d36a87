/*
 * Draws a CrossFadeImageView clipped to the largest circle that fits its bounds.
 */
package com.library.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * CrossFadeImageView drawn inside a circle, for user and author pictures.
 */
public class CircularImageView extends CrossFadeImageView {

    private final Path mClipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param isCacheOnly true reads the image from the caches only.
     */
    public void bindImage(String url, boolean isCacheOnly) {
        // The flag stays set for later binds on this view.
        setCacheOnly(isCacheOnly);
        bindImage(url, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the smaller side, so a 200×120 view gets a circle of radius 60 at its centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring confines the clip to this draw.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
