package unnamed;

import com.google.android.gms.ads.AdSize;

/**
 * Deprecated wrapper around {@link AdSize}.
 */
@Deprecated
public final class AdSizeCompat {

    /**
     * AdSize reads a width of -1 as full width and a height of -2 as automatic height.
     */
    public static final AdSizeCompat SMART_BANNER = new AdSizeCompat(-1, -2);

    /**
     * Mobile banner size (320x50).
     */
    public static final AdSizeCompat BANNER = new AdSizeCompat(320, 50);

    /**
     * Medium rectangle size (300x250).
     */
    public static final AdSizeCompat MEDIUM_RECTANGLE = new AdSizeCompat(300, 250);

    /**
     * Full-size banner size (468x60).
     */
    public static final AdSizeCompat FULL_BANNER = new AdSizeCompat(468, 60);

    /**
     * Leaderboard size (728x90).
     */
    public static final AdSizeCompat LEADERBOARD = new AdSizeCompat(728, 90);

    /**
     * Wide skyscraper size (160x600).
     */
    public static final AdSizeCompat WIDE_SKYSCRAPER = new AdSizeCompat(160, 600);


    /**
     * Wrapped AdSize
     */
    public final AdSize adSize;
    /**
     * Instantiates a new AdSizeCompat with the given size.
     */
    private AdSizeCompat(int width, int height) {
        this(new AdSize(width, height));
    }

    /**
     * Instantiates AdSizeCompat
     */
    public AdSizeCompat(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public final boolean equals(Object that) {
        // Equality and the hash code both delegate to the wrapped AdSize. Two wrappers of equal
        // sizes are therefore interchangeable as map keys.
        return (that instanceof AdSizeCompat) && (this.adSize.equals(((AdSizeCompat) that).adSize));
    }

    @Override
    public final int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public final String toString() {
        return adSize.toString();
    }
}
