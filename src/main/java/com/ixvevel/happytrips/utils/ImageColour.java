package com.ixvevel.happytrips.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the dominant colour of a bitmap: the most frequent colour among sampled pixels, with
 * each channel reduced to 16 levels so near shades count together.
 */
public class ImageColour {

    private static final int SAMPLE_STEP = 4;

    private Bitmap mBitmap;

    public ImageColour(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * @return the dominant colour as an opaque ARGB int
     */
    public int returnColour() {
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int bestColour = 0;
        int bestCount = 0;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        for (int y = 0; y < height; y += SAMPLE_STEP) {
            for (int x = 0; x < width; x += SAMPLE_STEP) {
                int pixel = mBitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int key = Color.rgb(Color.red(pixel) & 0xF0, Color.green(pixel) & 0xF0, Color.blue(pixel) & 0xF0);
                Integer count = counts.get(key);
                int newCount = count == null ? 1 : count + 1;
                counts.put(key, newCount);
                if (newCount > bestCount) {
                    bestCount = newCount;
                    bestColour = key;
                }
            }
        }
        return bestColour;
    }
}
