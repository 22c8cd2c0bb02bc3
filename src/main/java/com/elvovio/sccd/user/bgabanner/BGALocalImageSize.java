/*
 * The first pass reads only the picture's bounds, the loop then picks a power-of-two sample size
 * from them, and the second pass decodes the scaled bitmap.
 */
package com.elvovio.sccd.user.bgabanner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Size bounds for decoding a local page picture: it is halved while it stays larger than the
 * maximum and not smaller than the minimum.
 */
public class BGALocalImageSize {
    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    Bitmap decode(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int sampleSize = 1;
        // Example: a 2000x1500 picture with max 500x500 and min 100x100 goes from 1 to 2 to 4; at
        // 4 it is 500x375, no longer above the max, so it decodes at about 500x375.
        while ((options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight)
                && options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
