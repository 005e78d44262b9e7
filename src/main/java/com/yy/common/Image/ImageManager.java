/*
 * Loads images from a URL or a drawable resource through Glide into ImageViews, window backgrounds
 * and view backgrounds, using one shared instance from getInstance. Most ImageView entry points
 * are thin overloads that fill in defaults and pass their arguments to loadImageInternal or
 * loadImageObject. Those two check that the host activity is still alive, build a bitmap request,
 * and bind it to an ImageViewTarget. The target either sets the bitmap as is or, when isload is
 * true, wraps it in a circular drawable. The optional ResultCallback and ErrorCallback are
 * reported after the view has been updated, and pauseRequests2 and resumeRequests2 pause and
 * resume Glide work for a given context.
 */
package com.yy.common.Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.yy.common.http.base.ErrorCallback;
import com.yy.common.http.base.ResultCallback;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

public class ImageManager {
    public static final String TAG = "ImageManager";
    protected static final int DEFAULT_SIZE = 150;
    // 不再使用的bitmap可放回此池中
    public static LruBitmapPool bitmapPool;
    /**
     * Created lazily by getInstance; it is protected, like the constructor, so subclasses can
     * reach it.
     */
    protected static ImageManager instance;
    /**
     * Shared listener attached to the bitmap requests built in loadImageInternal and
     * loadImageByContext. It only logs, and returning false from both methods lets Glide go on to
     * hand the bitmap or the failure to the target as usual.
     */
    private RequestListener<Object, Bitmap> requestListener = new RequestListener<Object, Bitmap>() {
        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (AppEnv.instance().isDebug()) {
                Logger2.debug(TAG, "isFromMemoryCache: " + isFromMemoryCache + " model= " + model, new Object[0]);
            }
            return false;
        }

        @Override
        public boolean onException(Exception e, Object o, Target<Bitmap> target, boolean b) {
            Logger2.error(TAG, "onException: " + e, new Object[0]);
            // The model logged here is whatever was passed to load(): for these requests, the URL
            // string or the resource id that replaced an empty URL.
            Logger2.error(TAG, "onException: url=" + o + " is run=" + target.getRequest().isRunning(), new Object[0]);
            return false;
        }
    };

    protected ImageManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Suffix checks are case-sensitive and include any query string: "a.gif" matches, while
     * "a.GIF" and "a.gif?x=1" do not; null gives false.
     */
    public static boolean isGifUrl(String url) {
        return url != null && url.endsWith(".gif");
    }

    public static boolean isPngUrl(String url) {
        return url != null && url.endsWith(".png");
    }

    public static boolean isJpgUrl(String url) {
        return url != null && url.endsWith(".jpg");
    }

    /**
     * Loads with the disk cache off and shows the bitmap as is, not circular; defaultResourceId
     * serves both as the placeholder while loading and as the error image.
     */
    public void loadImage(String imgUrl, ImageView target, ImageConfig config, int defaultResourceId) {
        loadImageWithCache(imgUrl, target, config, defaultResourceId, false);
    }

    /**
     * Same as loadImageWithOptions with disk caching off; isload true makes the loaded image
     * display as a circle.
     */
    public void loadImageWithCache(String imgUrl, ImageView target, ImageConfig config, int defaultResourceId, boolean isload) {
        loadImageWithOptions(imgUrl, target, config, defaultResourceId, isload, false);
    }

    /**
     * isUseDiskCache selects DiskCacheStrategy.ALL instead of NONE inside loadImageInternal.
     */
    public void loadImageWithOptions(String imgUrl, ImageView target, ImageConfig config, int defaultResourceId, boolean isload, boolean isUseDiskCache) {
        loadImageInternal(imgUrl, target, config, defaultResourceId, defaultResourceId, null, null, isUseDiskCache, null, isload);
    }

    /**
     * blankBitmap is shown while the image loads and loadingBitmap if it fails; the disk cache is
     * off and no circular crop is applied.
     */
    public void loadImageWithPlaceholders(String imgUrl, ImageView target, ImageConfig config, int blankBitmap, int loadingBitmap) {
        loadImageInternal(imgUrl, target, config, blankBitmap, loadingBitmap, null, null, false, null, false);
    }

    /**
     * No ImageConfig is passed, so Glide decodes the bitmap at the size it derives from the target
     * view.
     */
    public void loadImageWithSize(String imgUrl, ImageView target, int blankBitmap, int loadingBitmap, boolean isload) {
        loadImageInternal(imgUrl, target, null, blankBitmap, loadingBitmap, null, null, false, null, isload);
    }

    /**
     * Applies the given Glide Transformation to the decoded bitmap before display; there is no
     * decode size override and no disk cache.
     */
    public void loadImageTransformed(String imgUrl, ImageView target, Transformation transformation, int blankBitmap, int loadingBitmap) {
        loadImageInternal(imgUrl, target, null, blankBitmap, loadingBitmap, null, null, false, transformation, false);
    }

    /**
     * Core ImageView loader. It returns at once when the view, its context, or its host activity
     * is missing, finishing or destroyed. Resource ids of zero or below mean "none". blankBitmap
     * becomes Glide's placeholder and loadingBitmap its error image. The callbacks run from the
     * target after the view has been updated.
     */
    public void loadImageInternal(String imgUrl, final ImageView view, final ImageConfig config,
                           int blankBitmap,
                           int loadingBitmap,
                           final ResultCallback resultCallback,
                           final ErrorCallback errCallback,
                           boolean isUseDiskCache,
                           Transformation transform,
                           final boolean isload) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // Glide.with throws for a destroyed Activity, so a finishing or destroyed host ends the
        // call before any request is built.
        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) view.getContext()).isDestroyed()) {
                    return;
                }
            }

        }
        Object imgRef = imgUrl;
        // Example: with an empty URL, loadingBitmap 0 and a positive blankBitmap, blankBitmap
        // itself is loaded as the image. With neither resource set, resultCallback receives null,
        // no request starts and the view is left unchanged.
        if (CollectionUtils.isEmpty(imgUrl)) {
            if (loadingBitmap > 0) {
                imgRef = loadingBitmap;
            } else if (blankBitmap > 0) {
                imgRef = blankBitmap;
            } else {
                Logger2.error(TAG, "loadImage url is empty and blankbitmap <=0 && loadingbitmap <= 0  无法显示  return", new Object[0]);
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
                return;
            }
        }
        BitmapRequestBuilder builder = null;
        // NONE bypasses Glide's disk cache, while ALL stores both the source and the decoded
        // result. Both branches use asBitmap, so a GIF shows only as a still bitmap.
        if (!isUseDiskCache) {
            // Any exception from Glide.with leaves builder null; the check below then shows a
            // local resource instead.
            try {
                builder = Glide.with(view.getContext()).load(imgRef).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.NONE);
            } catch (Exception e) {
                Logger2.error(TAG, "loadImage Glide.with", new Object[0]);
            }
        } else {
            try {
                builder = Glide.with(view.getContext()).load(imgRef).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.ALL);
            } catch (Exception e) {
                Logger2.error(TAG, "loadImage Glide.with", new Object[0]);
            }
        }

        // Fallback when no request could be built: it shows loadingBitmap, or else blankBitmap, at
        // once and without calling either callback.
        if (builder == null) {
            Logger2.info(TAG, "builder == null  return", new Object[0]);
            if (loadingBitmap > 0) {
                view.setImageResource(loadingBitmap);
            } else if (blankBitmap > 0) {
                view.setImageResource(blankBitmap);
            }
            return;
        }

        if (transform != null) {
            builder.transform(transform);
        }
        // When the config has no precision, there is no override and Glide decodes to the view's
        // measured size.
        if (config != null && config.getPrecision() != null) {
            // 按配置的宽高解码
            builder.override(config.getPrecision().getWidth(), config.getPrecision().getHeight());
        }
        // dontAnimate turns off Glide's crossfade, so the loaded bitmap replaces the placeholder
        // at once through setResource.
        builder.dontAnimate();


        if (blankBitmap > 0) {
            builder.placeholder(blankBitmap);
        }

        // loadingBitmap is registered as the error drawable, so it appears when the load fails,
        // not while it runs; blankBitmap is the one shown during loading.
        if (loadingBitmap > 0) {
            builder.error(loadingBitmap);
        }

        // A custom target replaces ImageViewTarget's default display, so that isload can turn the
        // bitmap into a circular RoundedBitmapDrawable; the final view and flags are captured by
        // the anonymous class.
        builder.into(new ImageViewTarget<Bitmap>(view) {
            @Override
            public void setResource(Bitmap bitmap) {
                // Logs only whether the bitmap is null, not the bitmap itself.
                Logger2.debug(TAG, "setResource : bitmap =" + (bitmap == null), new Object[0]);
                // Circular mode crops to a circle whose diameter is the bitmap's shorter side, so
                // a 200×100 bitmap yields a 100-pixel circle.
                if (isload) {
                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    safeSetImageDrawable(view, bitmapDrawable);
                } else {
                    view.setImageBitmap(bitmap);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(bitmap);
                }
            }

            // In circular mode a failure shows R.drawable.default_portrait cropped to a circle and
            // ignores errorDrawable. Otherwise the errorDrawable supplied by Glide is shown.
            // errCallback runs afterwards in both cases.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Logger2.debug(TAG, "onLoadFailed:" + e, new Object[0]);
                if (isload) {
                    RoundedBitmapDrawable ba = RoundedBitmapDrawableFactory.create(view.getResources(), BitmapFactory.decodeResource(view.getResources(), R.drawable.default_portrait));
                    ba.setCircular(true);
                    safeSetImageDrawable(view, ba);
                } else {
                    safeSetImageDrawable(view, errorDrawable);
                }
                if (errCallback != null) {
                    errCallback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as loadImageInternal, except that the request is bound to the given activity
     * rather than the view's context, so that activity's lifecycle decides when Glide pauses or
     * clears it. Glide.with is not wrapped in a try here, and drawables are set directly instead
     * of through safeSetImageDrawable, so exceptions from either propagate.
     */
    public void loadImageByContext(Activity activity,
                                   String imgUrl,
                                   final ImageView view,
                                   final ImageConfig config,
                                   int blankBitmap,
                                   int loadingBitmap,
                                   final ResultCallback resultCallback,
                                   final ErrorCallback errCallback,
                                   boolean isUseDiskCache,
                                   Transformation transform,
                                   final boolean isload) {
        if (view == null || activity == null) {
            return;
        }

        if (activity instanceof Activity) {
            if (activity.isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }

        }

        Object imgRef = imgUrl;
        // Same rule for an empty URL: loadingBitmap first, then blankBitmap; otherwise
        // resultCallback receives null and the method returns.
        if (CollectionUtils.isEmpty(imgUrl)) {
            if (loadingBitmap > 0) {
                imgRef = loadingBitmap;
            } else if (blankBitmap > 0) {
                imgRef = blankBitmap;
            } else {
                Logger2.error(TAG, "loadImageByContext url is empty and blankbitmap <=0 && loadingbitmap <= 0  无法显示  return", new Object[0]);
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
                return;
            }
        }

        BitmapRequestBuilder builder = null;
        if (!isUseDiskCache) {
            builder = Glide.with(activity).load(imgRef).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            builder = Glide.with(activity).load(imgRef).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (transform != null) {
            builder.transform(transform);
        }
        if (config != null && config.getPrecision() != null) {
            // 按配置的宽高解码
            builder.override(config.getPrecision().getWidth(), config.getPrecision().getHeight());
        }
        builder.dontAnimate();


        if (blankBitmap > 0) {
            builder.placeholder(blankBitmap);
        }

        if (loadingBitmap > 0) {
            builder.error(loadingBitmap);
        }

        builder.into(new ImageViewTarget<Bitmap>(view) {

            @Override
            public void setResource(Bitmap bitmap) {
                if (isload) {
                    RoundedBitmapDrawable ba = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    ba.setCircular(true);
                    view.setImageDrawable(ba);
                } else {
                    view.setImageBitmap(bitmap);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Logger2.debug("kwt", "onLoadFailed:" + e, new Object[0]);
                if (isload) {
                    RoundedBitmapDrawable ba = RoundedBitmapDrawableFactory.create(view.getResources(), BitmapFactory.decodeResource(view.getResources(), R.drawable.default_portrait));
                    ba.setCircular(true);
                    view.setImageDrawable(ba);
                } else {
                    view.setImageDrawable(errorDrawable);
                }
                if (errCallback != null) {
                    errCallback.onError(e);
                }
            }
        });

    }

    /**
     * Passes -1 for both resources, so there is no placeholder or error image, and an empty URL
     * only triggers resultCallback(null). Disk caching is on, and the decode size comes from
     * ImageConfig.getDefault() when that config has a precision.
     */
    public void loadImageWithCallbacks(String imgUrl, ImageView view, final ResultCallback resultCallback,
                                       final ErrorCallback errCallback) {
        loadImageInternal(imgUrl, view, ImageConfig.getDefault(), -1, -1, resultCallback, errCallback, true, null, false);
    }

    /**
     * Wraps the given width and height in a new ImageConfig; loadImageInternal uses it as a decode
     * override only when the config exposes a precision.
     */
    public void loadImageWithConfig(String imgUrl, ImageView view, int windowWidth, int windowHeight, int blankBitmap, int loadingBitmap) {
        ImageConfig config = new ImageConfig(windowWidth, windowHeight);
        loadImageInternal(imgUrl, view, config, blankBitmap, loadingBitmap, null, null, false, null, false);
    }

    /**
     * Goes through loadImageObject, where loadingBitmap is the placeholder rather than the error
     * image and no disk-cache strategy or listener is set.
     */
    public void loadImageWithLoading(String imgUrl, ImageView view, ImageConfig config, int loadingBitmap) {
        loadImageWithFlags(imgUrl, view, config, loadingBitmap, false);
    }

    public void loadImageWithFlags(String imgUrl, ImageView view, ImageConfig config, int loadingBitmap, boolean isload) {
        loadImageObject(imgUrl, view, config, loadingBitmap, isload, null, null);
    }

    /**
     * Loads a drawable resource id with no placeholder (-1); a resource id of zero or below loads
     * nothing and leaves the view untouched.
     */
    public void loadImageResource(int loadingBitmap, ImageView view, ImageConfig config) {
        loadImageObject(loadingBitmap, view, config, -1, false, null, null);
    }

    public void loadImageResourceWithFlag(int loadingBitmap, ImageView view, ImageConfig config, boolean isload) {
        loadImageObject(loadingBitmap, view, config, -1, isload, null, null);
    }

    /**
     * Loads either a String URL or a positive Integer resource id. Unlike loadImageInternal, it
     * sets no disk-cache strategy, listener, size override or transformation, so Glide's defaults
     * apply, and an empty String goes to Glide unchanged. Any other object, such as null or 0,
     * falls back to loading a positive loadingBitmap as both the placeholder and the image;
     * otherwise resultCallback receives null.
     */
    public void loadImageObject(Object object, final ImageView view, final ImageConfig config,
                                int loadingBitmap,
                                final boolean isload,
                                final ResultCallback resultCallback,
                                final ErrorCallback errCallback) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) view.getContext()).isDestroyed()) {
                    return;
                }
            }

        }
        BitmapRequestBuilder builder = null;
        if (object instanceof String) {
            String url = (String) object;
            builder = Glide.with(view.getContext()).load(url).asBitmap();
        } else if (object instanceof Integer && (Integer) object > 0) {
            Integer resolution = (Integer) object;
            builder = Glide.with(view.getContext()).load(resolution).asBitmap();
        } else if (loadingBitmap <= 0) {
            Logger2.error(TAG, "loadImageByContext url is empty and blankbitmap <=0 && loadingbitmap <= 0  无法显示  return", new Object[0]);
            if (resultCallback != null) {
                resultCallback.onResult(null);
            }
            return;
        } else {
            builder = Glide.with(view.getContext()).load(loadingBitmap).asBitmap();
        }

        if (builder == null) {
            builder = Glide.with(view.getContext()).load("").asBitmap();
        }

        builder.dontAnimate();

        if (loadingBitmap > 0) {
            builder.placeholder(loadingBitmap);
        }

        builder.into(new ImageViewTarget<Bitmap>(view) {
            @Override
            protected void setResource(Bitmap bitmap) {
                if (isload) {
                    RoundedBitmapDrawable ba = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    ba.setCircular(true);
                    view.setImageDrawable(ba);
                } else {
                    view.setImageBitmap(bitmap);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(bitmap);
                }
            }

            // Calling super lets ImageViewTarget put the failure drawable supplied by Glide into
            // the view before errCallback runs; circular mode is not applied on failure.
            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                super.onLoadFailed(e, drawable);
                if (errCallback != null) {
                    errCallback.onError(e);
                }
            }
        });
    }

    /**
     * Loads url as an animated GIF and caches its source data on disk; asGif makes a source that
     * is not a GIF fail rather than show a still image. The lifecycle check uses the view's
     * context, while the request is bound to the context argument.
     */
    public void loadGif(Context context, Object url, ImageView view) {
        if (view == null) {
            return;
        }

        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) view.getContext()).isDestroyed()) {
                    return;
                }
            }

        }
        Glide.with(context)
                .load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * Loads drawable resource resd and sets it as the window background; a null window or context,
     * or resd equal to 0, is ignored. The etag becomes the cache signature, so a different etag
     * forces a fresh load of the same resource id instead of reusing a cached result. A failure or
     * a null result falls back to setting resd directly on the window.
     */
    public void setWindowBackground(final int resd, String etag, final Window window) {
        if (window == null || resd == 0 || window.getContext() == null) {
            return;
        }
        if (window.getContext() instanceof Activity) {
            if (((Activity) window.getContext()).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) window.getContext()).isDestroyed()) {
                    return;
                }
            }

        }
        DrawableRequestBuilder<?> builder = Glide.with(window.getContext()).load(resd);
        builder.dontAnimate();

        builder.signature(new StringSignature(etag));

        // This SimpleTarget is given no size, so Glide loads the resource at its original size.
        builder.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                if (resource != null) {
                    window.setBackgroundDrawable(resource.getCurrent());
                } else {
                    window.setBackgroundDrawableResource(resd);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                window.setBackgroundDrawableResource(resd);
            }
        });
    }

    /**
     * Loads imgUrl as a drawable and sets it as the view background through setBackgroundCompat.
     * Only success is handled, so a failed load leaves the background unchanged.
     */
    public void setViewBackground(String imgUrl, final View view, ImageConfig config, int loadingBitmap) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) view.getContext()).isDestroyed()) {
                    return;
                }
            }

        }

        DrawableRequestBuilder<?> builder = Glide.with(view.getContext()).load(imgUrl);
        builder.dontAnimate();
        if (loadingBitmap > 0) {
            builder.placeholder(loadingBitmap);
        }
        builder.into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                ImageManager.setBackgroundCompat(view, resource.getCurrent());
            }
        });
    }

    /**
     * Loads url as a drawable with no view: success passes getCurrent() of the result to
     * drawbleCallback, and failure passes the exception to execCallback. An empty url returns
     * without calling either callback.
     */
    public void loadDrawable(Context context, String url, final ResultCallback<Drawable> drawbleCallback, final ResultCallback<Exception> execCallback) {
        if (CollectionUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (drawbleCallback != null) {
                    drawbleCallback.onResult(resource.getCurrent());
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (execCallback != null) {
                    execCallback.onResult(e);
                }
            }
        });
    }

    /**
     * Does nothing while bitmapPool is null. A bitmap placed in the pool may be reused and
     * overwritten by later decodes, so the caller must stop using it after this call.
     */
    public void returnToPool(Bitmap bImage) {
        if (bitmapPool != null) {
            bitmapPool.put(bImage);
        }
    }

    /**
     * Catches any exception thrown by setImageDrawable and only logs it.
     */
    public void safeSetImageDrawable(ImageView image, Drawable resource) {
        try {
            image.setImageDrawable(resource);
        } catch (Exception e) {
            Logger2.error(TAG, "safeSetImageView error=" + e.getMessage(), new Object[0]);
        }
    }

    /**
     * View.setBackground exists from API 16 (JELLY_BEAN); older devices use setBackgroundDrawable.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Resumes Glide requests for this context's request manager, skipping finishing or destroyed
     * activities; an IllegalArgumentException from Glide.with is caught and logged. Requests
     * paused by pauseRequests2 on the same context restart here.
     */
    public void resumeRequests2(Context context) {
        if(context == null){
            return ;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            }
        }

        try {
            Glide.with(context).resumeRequests();
        } catch (IllegalArgumentException ex) {
            Logger2.error(this, "Glide resume = " + ex.toString(), new Object[0]);
        }
    }

    /**
     * Pauses in-progress and queued Glide requests for this context's request manager until
     * resumeRequests2 runs on the same context; it uses the same lifecycle guards and exception
     * handling.
     */
    public void pauseRequests2(Context context) {
        if(context == null){
            return ;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // JELLY_BEAN_MR1以下没有isDestroyed方法。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            }
        }
        try {
            Glide.with(context).pauseRequests();
        } catch (IllegalArgumentException ex) {
            Logger2.error(this, "Glide pause = " + ex.toString(), new Object[0]);
        }
    }

}
