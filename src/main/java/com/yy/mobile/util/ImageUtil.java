package com.yy.mobile.util;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

/** Reads picture files without decoding their pixels. */
public class ImageUtil {

    private ImageUtil() {
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The picture's size as a Rect at 0,0; empty when the file is no picture. */
    public static Rect getImageSize(String path) {
        BitmapFactory.Options options = bounds(path);
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static boolean isImageFile(String path) {
        return path != null && bounds(path).outWidth > 0;
    }

    /** The clockwise rotation (0, 90, 180 or 270) that the EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
