package com.library.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.library.util.ImageDownloaderCrossFade;

/**
 * ImageView that shows the image at a URL, fading it in over what was shown before. Images come
 * from ImageDownloaderCrossFade's memory and disk caches, else from the server; in cache-only mode
 * the server is never asked and an uncached URL shows nothing.
 */
public class CrossFadeImageView extends ImageView {

    private static final int FADE_DURATION_MS = 300;

    public interface ImageLoadingCompeletedListener {
        void onImageLoadingCompeleted(Bitmap bitmap);
    }

    private boolean mCacheOnly = false;
    private String mUrl;

    public CrossFadeImageView(Context context) {
        super(context);
        ImageDownloaderCrossFade.getInstance().setCacheDirectory(context);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageDownloaderCrossFade.getInstance().setCacheDirectory(context);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ImageDownloaderCrossFade.getInstance().setCacheDirectory(context);
    }

    public void setCacheOnly(boolean cacheOnly) {
        mCacheOnly = cacheOnly;
    }

    public void bindImage(String url, ImageLoadingCompeletedListener listener) {
        bindImage(url, listener, null);
    }

    /**
     * The scale type, when given, is applied as the image is shown. The listener hears only of
     * images that were shown.
     */
    public void bindImage(final String url, final ImageLoadingCompeletedListener listener, final ScaleType scaleType) {
        mUrl = url;
        Bitmap cached = ImageDownloaderCrossFade.getInstance().getFromMemoryCache(url);
        if (cached != null) {
            showImage(cached, scaleType, false);
            if (listener != null) {
                listener.onImageLoadingCompeleted(cached);
            }
            return;
        }
        setImageDrawable(null);
        ImageDownloaderCrossFade.getInstance().requestImage(url, mCacheOnly, new ImageDownloaderCrossFade.ImageRequestListner() {
            @Override
            public void onImageRequestCompleted(String requestedUrl, Bitmap bitmap) {
                // A later bindImage on this (recycled) view wins over an older request.
                if (bitmap == null || !requestedUrl.equals(mUrl)) {
                    return;
                }
                showImage(bitmap, scaleType, true);
                if (listener != null) {
                    listener.onImageLoadingCompeleted(bitmap);
                }
            }
        });
    }

    private void showImage(Bitmap bitmap, ScaleType scaleType, boolean fade) {
        if (scaleType != null) {
            setScaleType(scaleType);
        }
        Drawable image = new BitmapDrawable(getResources(), bitmap);
        if (!fade) {
            setImageDrawable(image);
            return;
        }
        Drawable previous = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{previous, image});
        transition.setCrossFadeEnabled(true);
        setImageDrawable(transition);
        transition.startTransition(FADE_DURATION_MS);
    }
}
