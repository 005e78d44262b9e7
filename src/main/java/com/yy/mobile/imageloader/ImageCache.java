/*
 * Static access point to one shared drawable cache, created on first use with the application
 * context.
 */
package com.yy.mobile.imageloader;

import android.graphics.drawable.BitmapDrawable;

import com.yy.common.util.AppEnv;

/** The app's one in-memory drawable cache (com.yy.common.Image.ImageCache), by key. */
public class ImageCache {

    private static com.yy.common.Image.ImageCache cache;

    /**
     * Synchronized so that two threads arriving first at the same time don't each create a cache.
     */
    private static synchronized com.yy.common.Image.ImageCache cache() {
        if (cache == null) {
            cache = new com.yy.common.Image.ImageCache(AppEnv.getInstance().getAppContext());
        }
        return cache;
    }

    public static BitmapDrawable get(String key) {
        return cache().get(key);
    }

    public static void put(String key, BitmapDrawable drawable) {
        // Null drawables are dropped rather than stored.
        if (drawable != null) {
            cache().put(key, drawable);
        }
    }
}
