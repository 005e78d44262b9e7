package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapUtils {

    private BitmapUtils() {
    }

    /** The part of the bitmap inside rect, clipped to the bitmap; null when nothing is left. */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        if (bitmap == null || rect == null) {
            return null;
        }
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }

    /** Null for a null bitmap or a size that is not positive. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
