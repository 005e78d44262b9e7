/*
 * Image request settings for GlideImageLoaderStrategy, created only through the nested Buidler.
 * The builder's chained setters collect values, and build copies them into ImageConfig's url,
 * imageView, placeholderResId and errorResId plus two Glide-specific fields. Any int left unset
 * stays 0. The loader reads 0 as "cache all" for the disk strategy, and as "not set" for the
 * placeholder and error images.
 */
package com.yy.common.Image.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yy.common.Image.ImageConfig;

public class GlideImageConfig extends ImageConfig{
    /**
     * Code from 0 to 3 that GlideImageLoaderStrategy maps to a Glide DiskCacheStrategy; any other
     * value leaves Glide's default in place.
     */
    private int diskCacheStrategy;
    private BitmapTransformation transformation;

    /**
     * Private, so an instance exists only after Buidler.build has checked for an ImageView.
     */
    private GlideImageConfig(Buidler buidler) {
        url = buidler.url;
        imageView = buidler.imageView;
        placeholderResId = buidler.placeholder;
        errorResId = buidler.errorResId;
        diskCacheStrategy = buidler.diskCacheStrategy;
        transformation = buidler.transformation;
    }


    public int getDiskCacheStrategy(){
        return diskCacheStrategy;
    }

    public BitmapTransformation getTransformation(){
        return transformation;
    }


    public static Buidler newBuilder(){
        return new Buidler();
    }

    public static final class Buidler{
        /**磁盘缓存策略，默认全部缓存**/
        private int diskCacheStrategy;
        private String url;
        private int placeholder;
        private int errorResId;
        private ImageView imageView;
        private BitmapTransformation transformation;

        private Buidler(){

        }

        public GlideImageConfig.Buidler setUrl(String url){
            this.url = url;
            return this;
        }

        public GlideImageConfig.Buidler setPlaceholder(int placeholder){
            this.placeholder = placeholder;
            return this;
        }

        public GlideImageConfig.Buidler setErrorResId(int resId){
            this.errorResId = resId;
            return this;
        }


        public GlideImageConfig.Buidler setImageView(ImageView imageView){
            this.imageView = imageView;
            return this;
        }

        public GlideImageConfig.Buidler setDiskCacheStrategy(int diskCacheStrategy){
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public GlideImageConfig.Buidler setTransformation(BitmapTransformation transformation){
            this.transformation = transformation;
            return this;
        }


        /**
         * Only imageView is required; a null url or a null transformation passes through
         * unchanged.
         */
        public GlideImageConfig build(){
            if (imageView == null){
                throw new IllegalStateException("imageview is required");
            }
            return new GlideImageConfig(this);
        }
    }
}
