// Stand-in for the Google Mobile Ads SDK (AdSize): an ad slot's width and height in dp, -1 meaning full width and -2 automatic height.
package com.google.android.gms.ads;

public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize that = (AdSize) other;
        return mWidth == that.mWidth && mHeight == that.mHeight;
    }

    @Override
    public final int hashCode() {
        return 31 * mWidth + mHeight;
    }

    @Override
    public final String toString() {
        return (mWidth == -1 ? "FULL" : String.valueOf(mWidth)) + "x" + (mHeight == -2 ? "AUTO" : String.valueOf(mHeight));
    }
}
