package com.yy.mobile.imageloader;

/**
 * Tells whether a picture decoded at a sample size would still be too big for one bitmap.
 */
public class BitmapSizeChecker {

    /** The largest side a canvas can draw (the common GL texture limit). */
    public static final int MAX_SIDE = 4096;
    /** The largest bitmap allocation in bytes, at 4 bytes a pixel. */
    public static final long MAX_BYTES = 32L * 1024 * 1024;

    private BitmapSizeChecker() {
    }

    public static boolean exceedsMaxBitmapSize(int inSampleSize, int width, int height) {
        int sample = Math.max(inSampleSize, 1);
        long w = width / sample;
        long h = height / sample;
        return w > MAX_SIDE || h > MAX_SIDE || w * h * 4 > MAX_BYTES;
    }
}
