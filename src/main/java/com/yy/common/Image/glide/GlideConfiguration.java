/*
 * Glide module that sets the disk cache directory and its 100 MB cap, raises the memory cache and
 * bitmap pool to 1.2 times Glide's computed defaults, prefers ARGB_8888 decoding, and sends
 * GlideUrl loads through OkHttp. The bitmap pool is also stored in ImageManager.bitmapPool, so
 * other code can share the same pool Glide uses. Glide calls applyOptions and registerComponents
 * during its own setup.
 */
package com.yy.common.Image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // The directory is read from AppEnv when Glide calls the factory, not when applyOptions
        // runs.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(AppEnv.getInstance().getImageCacheDir(), DISK_CACHE_SIZE_BYTES);
            }
        });

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The default sizes come from MemorySizeCalculator for this device. Example: a
        // 20,000,000-byte default becomes 24,000,000, and the int cast drops any fraction.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        Logger2.info(this, "customMemoryCacheSize = " + customMemoryCacheSize + " customBitmapPoolSize="+customBitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        // Stored before it is handed to Glide, so ImageManager.bitmapPool and Glide refer to the
        // same pool.
        ImageManager.bitmapPool = new LruBitmapPool(customBitmapPoolSize);
        builder.setBitmapPool(ImageManager.bitmapPool);

        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }


    /**
     * The default disk cache size.
     */
    public static final int DISK_CACHE_SIZE_BYTES = 100 * 1024 * 1024;
}
