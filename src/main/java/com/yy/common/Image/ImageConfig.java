/*
 * Carries the parameters for one image load: the URL, the target view, the placeholder and error
 * resource ids, a target size (ImagePrecision) and a bitmap format (ImageTransparency). Four
 * static presets are built lazily and shared. ImagePrecision either holds a fixed width and height
 * or derives them from a fraction of the screen size on first request, then keeps the result.
 * There are no setters for url, view or resource ids, so subclasses or same-package code must
 * assign those protected fields.
 */
package com.yy.common.Image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;

/**
 * 可扩展图片加载参数 。 继承{@link ImageConfig} 构造自己需要参数的 ImageConfig
 */
public class ImageConfig {

    /**
     * Shared with the nested ImagePrecision for its screen-size logging.
     */
    public static final String TAG = "ImageConfig";

    protected String url;
    protected ImageView imageView;
    protected int placeholderResId;
    protected int errorResId;

    /**
     * Defaults used by the no-arg constructor; the int constructor replaces only the precision.
     */
    private ImagePrecision precision = ImagePrecision.normalPrecision;
    private ImageTransparency transparency = ImageTransparency.opaqueTransparency;

    public ImageConfig() {
    }

    public ImageConfig(int width, int height) {
        // The precision keeps scale 0, so new ImageConfig(200, 150) reports 200 by 150 with no
        // screen lookup, while a zero side would compute screen size times 0 and stay 0.
        precision = new ImagePrecision(width, height);
    }

    public ImageConfig(ImagePrecision precision, ImageTransparency transparency) {
        this.precision = precision;
        this.transparency = transparency;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImagePrecision getPrecision() {
        return precision;
    }

    public ImageTransparency getTransparency() {
        return transparency;
    }

    /**
     * Presets are created on first request and then reused for the life of the process.
     */
    private static ImageConfig defaultInstance, mediumInstance, thumbnailInstance, fullInstance;

    /**
     * Synchronized so that concurrent first calls create a single instance; every later call
     * returns that same object.
     */
    public synchronized static ImageConfig getDefault() {
        if (defaultInstance == null)
            defaultInstance = new ImageConfig(ImagePrecision.normalPrecision, ImageTransparency.opaqueTransparency);
        return defaultInstance;
    }

    public synchronized static ImageConfig getMedium() {
        if (mediumInstance == null)
            mediumInstance = new ImageConfig(ImagePrecision.halfPrecision, ImageTransparency.opaqueTransparency);
        return mediumInstance;
    }

    public synchronized static ImageConfig getThumbnail() {
        if (thumbnailInstance == null)
            thumbnailInstance = new ImageConfig(ImagePrecision.lowPrecision, ImageTransparency.opaqueTransparency);
        return thumbnailInstance;
    }

    public synchronized static ImageConfig getFull() {
        if (fullInstance == null)
            fullInstance = new ImageConfig(ImagePrecision.fullPrecision, ImageTransparency.opaqueTransparency);
        return fullInstance;
    }

    /**
     * 图片精度 ，包括宽度、高度、缩放
     */
    public static class ImagePrecision {
        /**
         * These shared scale-only instances cache their computed size inside themselves, so every
         * config that uses one sees the size fixed by its first lookup.
         */
        public static final ImagePrecision fullPrecision = new ImagePrecision(1.0f);
        public static final ImagePrecision halfPrecision = new ImagePrecision(0.5f);
        public static final ImagePrecision normalPrecision = new ImagePrecision(0.3f);
        public static final ImagePrecision lowPrecision = new ImagePrecision(0.1f);

        private float scale;

        /**
         * Zero means not yet known; once positive the value is returned as is and never
         * recomputed.
         */
        private int width, height;

        public ImagePrecision(float scale) {
            this.scale = scale;
        }

        public ImagePrecision(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            if (width > 0) return width;
            try {
                // The cast truncates to int: 1080 * 0.3 gives 324.
                width = (int) (ScreenUtil.getScreenWidth(AppEnv.getInstance().getAppContext()) * scale);
                Logger2.info(TAG, "Screen width %d", width);
            } catch (Exception e) {
                // The fallback is stored, so later calls return 300 without retrying the screen
                // lookup.
                width = 300;
                Logger2.error(TAG, "Screen width error, use default " + e);
            }
            return width;
        }

        public int getHeight() {
            if (height > 0) return height;
            try {
                int screenHeight = ScreenUtil.getScreenHeight(AppEnv.getInstance().getAppContext());
                Logger2.info(TAG, "Screen height %d", screenHeight);
                // Truncated like the width: a 1920 pixel screen at scale 0.3 gives 576.
                this.height = (int) (screenHeight * scale);
            } catch (Exception e) {
                height = 300;
                Logger2.error(TAG, "Screen height error, use default " + e);
            }
            return height;
        }
    }

    /**
     * 图片透明通道
     */
    public static class ImageTransparency {

        /**
         * RGB_565 stores two bytes per pixel with no alpha channel, while ARGB_8888 stores four
         * bytes and keeps transparency.
         */
        public static final ImageTransparency opaqueTransparency = new ImageTransparency(Bitmap.Config.RGB_565);
        public static final ImageTransparency alphaTransparency = new ImageTransparency(Bitmap.Config.ARGB_8888);

        private Bitmap.Config config;

        public ImageTransparency(Bitmap.Config config) {
            this.config = config;
        }

        public Bitmap.Config getConfig() {
            return config;
        }
    }
}
