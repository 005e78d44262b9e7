/*
 * Inspects picture files through bounds-only decoding and EXIF, and recompresses a picture in
 * place. compressImage reads the bounds to pick a power-of-two sample size and decodes at that
 * reduced size. One matrix then scales the picture down to ImageOptions.MAX_SIDE and, when asked,
 * rotates it by the EXIF degree, and the result overwrites the original file.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.yy.mobile.image.ImageOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Reads picture files without decoding their pixels. */
public class ImageUtil {

    private ImageUtil() {
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
        // allocated. BitmapFactory sets them to -1 when the file cannot be decoded, which the
        // callers treat as no picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The picture's size as a Rect at 0,0; empty when the file is no picture. */
    public static Rect getImageSize(String path) {
        BitmapFactory.Options options = bounds(path);
        // Clamping turns the -1 of a non-picture into 0, giving an empty Rect.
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
                    // Flipped and transposed orientations are not mapped and count as upright.
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read counts as unrotated.
            return 0;
        }
    }

    /**
     * Writes the picture at path again in the options' format and quality, scaled to fit
     * ImageOptions.MAX_SIDE; turned upright first when rotate is set. False when it can't be read
     * or written.
     */
    public static boolean compressImage(String path, boolean rotate, ImageOptions options, int quality) {
        BitmapFactory.Options bounds = bounds(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample size only while the next halving would still leave the longest side
        // at or above MAX_SIDE. For example, with a longest side of 4000 and a MAX_SIDE of 1000:
        // 2000 ≥ 1000 gives 2, 1000 ≥ 1000 gives 4, 500 stops, so the picture decodes at 1000.
        while (longest / (decode.inSampleSize * 2) >= ImageOptions.MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        // The exact remaining factor. It is below 1 only when the decoded picture is still larger
        // than MAX_SIDE, so small pictures are never enlarged.
        float scale = (float) ImageOptions.MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        int degree = rotate ? readPictureDegree(path) : 0;
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // When neither scaling nor rotation is needed, the decoded bitmap is written as it is.
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        OutputStream out = null;
        try {
            // Writes over the source file itself; opening the stream empties it before the new
            // bytes are written.
            out = new FileOutputStream(path);
            return bitmap.compress(options.format.getCompressFormat(), quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
