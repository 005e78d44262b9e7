/*
 * Turns a GlideImageConfig into one Glide request. It picks an Activity-bound RequestManager when
 * it can, loads the url with a cross-fade and center-crop, applies the disk cache code, then adds
 * the optional transformation, placeholder and error image. Finally it starts the load into the
 * config's ImageView.
 */
package com.yy.common.Image.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yy.common.Image.BaseImageLoaderStrategy;
import com.yy.common.Image.ImageConfig;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {
    @Override
    public void loadImage(Context ctx, ImageConfig config) {
        // Throws ClassCastException if the config is any ImageConfig other than a
        // GlideImageConfig.
        loadGlideImage(ctx,(GlideImageConfig)config);
    }

    public void loadGlideImage(Context ctx, GlideImageConfig config){
        RequestManager glide;
        // Glide.with(Activity) ties the request to that activity's lifecycle; any other Context
        // goes through Glide.with(Context).
        if (ctx instanceof Activity){
            glide = Glide.with((Activity)ctx);
        }else {
            glide = Glide.with(ctx);
        }

        DrawableRequestBuilder builder = glide.load(config.getUrl()).crossFade().centerCrop();
        // 0 is also the builder's default, so a config that never set a strategy caches
        // everything.
        switch (config.getDiskCacheStrategy()){
            case 0:
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全部
                break;
            case 1:
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);//缓存0个
                break;
            case 2:
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);//只缓存原图
                break;
            case 3:
                builder.diskCacheStrategy(DiskCacheStrategy.RESULT);//只缓存转化后的图
                break;
            default:
                break;
        }

        if (config.getTransformation() != null){
            builder.transform(config.getTransformation());
        }

        // Resource ids are never 0, so 0 means "not set" and Glide's default is kept.
        if (config.getPlaceholderResId() != 0){
            builder.placeholder(config.getPlaceholderResId());
        }

        if (config.getErrorResId() != 0){
            builder.error(config.getErrorResId());
        }

        // Glide requires into to be called on the main thread.
        builder.into(config.getImageView());
    }
}
