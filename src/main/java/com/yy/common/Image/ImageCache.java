package com.yy.common.Image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * In-memory LRU cache of bitmap drawables, sized in kilobytes.
 */
public class ImageCache {

    /**
     * Log tag.
     */
    private static final String TAG = "ImageCache";

    /**
     * Use an LRU cache for memory.
     */
    private LruCache<String, BitmapDrawable> memoryCache;
    private int maxSize;
    /**
     * Holds cache options and constants.
     */
    public static class AjaxImageCacheOption {

        // Constants to easily toggle various caches
        public static final boolean defaultMemCacheEnabled = true;
        /**
         * These sizes are in kilobytes, the cache's unit: 5 MB default and 20 MB cap.
         */
        public static final int defaultMemCacheSize = 1024 * 5;
        public static final int defaultMemCacheMaxSize = 1024 * 20;

        private int memCacheSize = defaultMemCacheSize;
        private boolean memCacheEnabled = defaultMemCacheEnabled;
        private int memCacheMaxSize = defaultMemCacheMaxSize;


        public AjaxImageCacheOption() {
            // Replaces the 5 MB default with 10% of max heap, capped by memCacheMaxSize. A 256 MB
            // heap gives 26214 KB, capped to 20480.
            setMemCacheSizePercent(0.1f);
        }

        public void setMemCacheEnabled(boolean memCacheEnabled) {
            this.memCacheEnabled = memCacheEnabled;
        }

        public void setMemCacheMaxSize(int memCacheMaxSize) {
            this.memCacheMaxSize = memCacheMaxSize;
        }

        public void setMemCacheSizePercent(float percent) {
            // Accepts 0.05 to 0.8 inclusive; anything else throws before memCacheSize changes.
            if (percent < 0.05f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            // The cap is read now, so call setMemCacheMaxSize before this. Setting the cap later
            // does not shrink a size already computed.
            memCacheSize = Math.min(Math.round(percent * Runtime.getRuntime().maxMemory() / 1024), memCacheMaxSize);
        }
    }

    /**
     * Creating a new ImageCache object using the specified parameters.
     *
     * @param cacheParams The cache parameters to use to initialize the cache
     */
    public ImageCache(Context context, AjaxImageCacheOption cacheParams) {
            // The capacity is copied once; later changes to cacheParams do not resize this cache.
            maxSize = cacheParams.memCacheSize;
            initCache();
    }
    /**
     * Creating a new ImageCache object using the default parameters.
     *
     * @param context The context to use
     */
    public ImageCache(Context context) {
        this(context, new AjaxImageCacheOption());
    }


    /**
     * Initialize the cache, providing all parameters.
     */
    private void initCache() {
            // maxSize is in kilobytes, matching sizeOfEntry, so both must keep the same unit.
            memoryCache = new LruCache<String, BitmapDrawable>(maxSize) {
                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                    onRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return sizeOfEntry(key, value);
                }

                // Size in kilobytes, at least 1
                protected int sizeOfEntry(String key, BitmapDrawable value) {
                    final int b = getBitmapSize(value) / 1024;
                    // Entries under 1 KB, including drawables with no bitmap, count as 1 so every
                    // entry uses up capacity.
                    return b == 0 ? 1 : b;
                }

                protected void onRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                }

            };
    }

    /**
     * Adds a bitmap to the memory cache.
     *
     * @param data    Unique identifier for the bitmap to store
     * @param value The bitmap drawable to store
     */
    public void put(String data, BitmapDrawable value) {
        // LruCache throws on null keys or values, so such calls are ignored here instead.
        if (data == null || value == null) {
            return;
        }
            // Add to memory cache
            if (memoryCache != null) {
                memoryCache.put(data, value);
            }
    }

    /**
     * Removes a bitmap from the memory cache.
     *
     * @param data    Unique identifier for the bitmap to remove
     */
    public void remove(String data) {
            // Remove from memory cache
            if (memoryCache != null) {
                memoryCache.remove(data);
            }
    }

    /**
     * Get from cache
     *
     * @param data The key used to store the bitmap
     * @return The bitmap drawable or null if not found in cache
     */
    public BitmapDrawable get(String data) {
        BitmapDrawable wrapper = null;

            // From memory cache
            if (memoryCache != null) {
                wrapper = memoryCache.get(data);
            }

        return wrapper;
    }

    /**
     * Clears the memory cache.
     */

    public void clearCache() {
            memoryCache.evictAll();
    }


    /**
     * Trims the memory cache to a half or a third of its current size.
     */
    public void trimCache() {
            // size() is in kilobytes, so 12288 is 12 MB. Above that the cache is halved, otherwise
            // cut to a third: 16000 becomes 8000, 9000 becomes 3000.
            if (memoryCache.size() > 12288) {
                memoryCache.trimToSize(memoryCache.size() / 2);
            } else {
                memoryCache.trimToSize(memoryCache.size() / 3);
            }
    }

    /**
     * @return size in bytes
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(BitmapDrawable value) {

        // value must be non-null. A drawable without a bitmap reports 0 bytes.
        Bitmap bitmap = value.getBitmap();

        if (bitmap == null) {
            return 0;
        }

        // getByteCount exists from API 12, but this branch uses it only above 12. API 12 and older
        // multiply row bytes by height instead.
        if (Build.VERSION.SDK_INT > 12) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Check if the inBitmap can be used as the outBitmap given the decode option
     *
     * @param inBitmap input bitmap
     * @param options  decode options
     * @return true if width/height (based on options) match inBitmap
     */
    private static boolean isSizeMatching(Bitmap inBitmap, BitmapFactory.Options options) {
        // inSampleSize must be at least 1 or this divides by zero. Example: 1000x800 with
        // inSampleSize 2 must match a 500x400 bitmap.
        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;
        return (inBitmap.getWidth() == width && inBitmap.getHeight() == height);
    }

}
