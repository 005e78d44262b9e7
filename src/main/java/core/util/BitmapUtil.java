/*
 * Decodes images from a file path, an app resource or a byte array into Bitmaps scaled down toward
 * the size held in an ImageConfig. Each decoder reuses one BitmapFactory.Options for two passes: a
 * bounds-only pass reads the source size, calculateInSampleSize picks a subsampling factor, and a
 * second pass decodes the pixels. A file decode can then be rotated by its EXIF orientation tag
 * through rotateBitmapByExif.
 */
package core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.yy.common.Image.ImageConfig;
import com.yy.mobile.imageloader.BitmapSizeChecker;

import java.io.File;

public class BitmapUtil {
    // 根据图片路径和config解析图片
    public static Bitmap decodeFile(String pathName, ImageConfig config) {
        return decodeFileWithRotation(pathName, config, false);
    }

    public static Bitmap decodeFileWithRotation(String pathName, ImageConfig config, boolean rotateByExifInfo) {
        // An empty or null path, or a path with no file behind it, returns null before any
        // decoding.
        if (pathName == null || pathName.length() == 0) return null;
        File file = new File(pathName);
        if (!file.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // config is dereferenced here without a null check, unlike decodeResourceScaled and
        // decodeByteArray, so callers must pass one.
        options.inPreferredConfig = config.getTransparency().getConfig();
        // 第一次解析, 但不加载图片到内存上, 计算图片高宽和縮放比例
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = calculateInSampleSize(options, config.getPrecision().getWidth(), config.getPrecision()
                .getHeight());
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            // The error is swallowed and bitmap stays null; that null then goes through
            // rotateBitmapByExif, whose catch returns it unchanged.
            System.gc();
        }
        return rotateByExifInfo ? rotateBitmapByExif(pathName, bitmap) : bitmap;
    }

    /**
     * Starts from the rounded smaller ratio of source to target size, then raises the factor by
     * one while the subsampled pixel count is above twice the target area or BitmapSizeChecker
     * reports the size as too large. Example: 4000x1000 toward 800x600 gives ratios 2 and 5, so 2;
     * 4,000,000/4 = 1,000,000 exceeds 960,000, so 3 is tried, and 444,444 fits. A source no larger
     * than the target on both sides returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 经验策略1: 尽量把图片压缩到目标宽长两倍以内
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            int halfHeight = Math.round((float) height / targetHeight);
            int halfWidth = Math.round((float) width / targetWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            // A side far below its target rounds its ratio to 0, for example 200 against 600, so
            // the factor is clamped to 1.
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            // 经验策略二: 压缩过的图片大小尽量在目标宽长两倍内
            float totalPixels = width * height;
            float targetTotalPixels = targetWidth * targetHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > targetTotalPixels || BitmapSizeChecker
                    .exceedsMaxBitmapSize(inSampleSize, width, height)) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap rotateBitmapByExif(String pathName, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(pathName);
            // A missing tag reads as ORIENTATION_NORMAL, and any value not matched below keeps
            // rotate at 0.
            int imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            switch (imageOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case 5:
                    rotate = 90;
                    break;
                default:
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // For orientation value 5 the bitmap is turned 90 degrees and then mirrored, since
            // postScale(-1, 1) negates x after the rotation.
            if (imageOrientation == 5) matrix.postScale(-1, 1);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static Bitmap decodeResource(Context resources, int id, ImageConfig config) {
        return decodeResourceScaled(resources, id, config.getPrecision().getWidth(), config.getPrecision().getHeight(),
                config);
    }

    public static Bitmap decodeResourceScaled(Context context, int id, int width, int height, ImageConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config != null ? config.getTransparency().getConfig() : Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(context.getResources(), id, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    public static Bitmap decodeByteArray(byte[] bytes, ImageConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config != null ? config.getTransparency().getConfig() : Bitmap.Config.RGB_565;
        // bytes must be non-null since its length is read; config may be null, in which case
        // inSampleSize keeps its default and the image decodes at full size.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (config != null && config.getPrecision() != null) options.inSampleSize = calculateInSampleSize(options,
                config
                        .getPrecision().getWidth(), config.getPrecision().getHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
