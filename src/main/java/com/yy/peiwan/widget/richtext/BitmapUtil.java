/*
 * Decodes bitmaps from files, resources or byte arrays at a reduced size chosen from an
 * ImageConfig's precision width and height. Each decoder first reads only the image bounds and
 * passes them to calculateInSampleSize. It then decodes the pixels with that sample size and the
 * bitmap format the config selects. File decoding can also turn the result upright from its EXIF
 * orientation through rotateBitmap.
 */
package com.yy.peiwan.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.yy.common.Image.ImageConfig;
import com.yy.mobile.imageloader.ImageDecodeUtil;

import java.io.File;

public class BitmapUtil {

    /**
     * Decodes without applying EXIF rotation.
     */
    public static Bitmap decodeFile(String fileName, ImageConfig config) {
        return decodeFile(fileName, config, false);
    }

    /**
     * Decode bitmap. Rotate bitmap to visible
     * if rotateByOrientation = true
     */
    public static Bitmap decodeFile(String fileName, ImageConfig config, boolean rotateByOrientation) {
        // Null, empty or nonexistent paths yield null. config must be non-null here, because it is
        // read without a check.
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = new File(fileName);

        if (!file.exists()) {
            return null;
        }

        Options options = new Options();
        options.inPreferredConfig = config.getTransparency().getBitmapConfig();
        // This pass decodes no pixels; it only fills outWidth and outHeight for the sample-size
        // calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = calculateInSampleSize(options, config.getPrecision().getWidth(), config.getPrecision().getHeight());
        options.inJustDecodeBounds = false;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        if (rotateByOrientation) {
            bm = rotateBitmap(fileName, bm);
        }
        return bm;
    }

    /**
     * Returns 1 when the image already fits within both requested dimensions.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller ratio: 4000x3000 against a 1000x1000 request gives a width ratio
            // of 4 and a height ratio of 3, so 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // The smaller ratio rounds to 0 when one side is far below its request, for example a
            // width of 100 against 1000.
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down farther
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Raises the sample by one until the sampled pixel count is at most twice the
            // requested area and ImageDecodeUtil reports no memory excess. In the example,
            // 12,000,000 / 9 is about 1.33 million, under the 2,000,000 cap, so 3 stands unless
            // the memory check fails.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap
                    || ImageDecodeUtil.exceedsMemoryLimit(inSampleSize, width, height)) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Any exception, including one from a null bm or an unreadable file, returns bm unchanged.
     */
    public static Bitmap rotateBitmap(String filePath, Bitmap bm) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Files without an orientation tag are treated as normal.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                // Transpose is a 90 degree turn followed by a horizontal mirror.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            // Orientations not listed, such as plain flips, leave the identity matrix, so the
            // result keeps the stored orientation.
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        } catch (Exception e) {
            return bm;
        }
    }

    /**
     * config must be non-null; its precision supplies the requested width and height.
     */
    public static Bitmap decodeResource(Context context, int resId, ImageConfig config) {
        return decodeResource(context, resId, config.getPrecision().getWidth(), config.getPrecision().getHeight(), config);
    }

    public static Bitmap decodeResource(Context context, int resId, int reqWidth, int reqHeight,
                                        ImageConfig config) {
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        // A null config falls back to RGB_565 here, unlike in the overload above.
        options.inPreferredConfig = config != null ? config.getTransparency().getBitmapConfig() : Config.RGB_565;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            // Returns null when the full decode runs out of memory.
            System.gc();
            return null;
        }
    }


    /**
     * data must be non-null. Without a config precision the sample size keeps its default, so the
     * image decodes at full size. An OutOfMemoryError here reaches the caller.
     */
    public static Bitmap decodeByteArray(byte[] data, ImageConfig config) {
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config != null ? config.getTransparency().getBitmapConfig() : Config.RGB_565;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (config != null && config.getPrecision() != null) {
            options.inSampleSize = calculateInSampleSize(options, config.getPrecision().getWidth(), config.getPrecision().getHeight());
        }
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bm;
    }
}
