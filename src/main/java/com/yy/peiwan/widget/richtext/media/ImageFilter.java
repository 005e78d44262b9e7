/*
 * Turns [dyimg]...[/dyimg] tags in a Spannable into drawable spans drawn over the tag text.
 * Content that isNetworkImage accepts is looked up in ImageCache under its https form; on a miss,
 * requestImage puts a labelled placeholder span over the tag and queues a byte request whose
 * callbacks later write image and click spans into the same spannable. Any other content is
 * decoded as a local file path, and its progress value picks between a normal and a dimmed,
 * labelled look. Decoding from bytes, files and resources all goes through createScaledDrawable,
 * which crops and scales relative to the screen and rounds the corners, and ImageCache shares the
 * results keyed by URL, path or resource id.
 */
package com.yy.peiwan.widget.richtext.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.yy.common.util.AppEnv;
import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.DownloadProgress;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ExtraInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestExtras;
import com.yy.mobile.http.RequestQueue;
import com.yy.mobile.http.ResponseCache;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.RetryPolicy;
import com.yy.common.Image.ImageConfig;
import com.yy.mobile.imageloader.ImageCache;
import com.yy.mobile.richtext.media.ImageRequestInterceptor;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.mobile.richtext.media.MediaRuntime;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.HttpsUrlHelpers;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

import core.util.BitmapUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFilter extends MediaFilter {
    public static final String logTag = "ImageFilter";
    public final static String imageOpenTag = "[dyimg]";
    public final static String imageCloseTag = "[/dyimg]";
    public final static String dxScreenshotTag = "dximscreenshot";
    public final static String wtScreenshotTag = "wtimscreenshot";
    protected final static Pattern imageTagPattern;
    /**
     * Height-to-width factor used for the centered crop bands and for the display box: a width of
     * 360 gives a height of 480.
     */
    private final static float portraitRatio = 4f / 3;
    private final static float landscapeRatio = 3f / 4;

    static {
        // Compiled once when the class loads and shared by containsImageTag, matchImageTags and
        // parseMediaInfos.
        imageTagPattern = compileTagPattern(imageOpenTag, imageCloseTag);
    }

    /**
     * 和普通文本不一样的地方是 图片加载可能是一个长时间 异步等待过程
     *
     * @param spannable   需要解析的数据
     */
    @Override
    public void parseSpannable(Context context, Spannable spannable, int defaultSize) {
        parseSpannableWithTag(context, spannable, defaultSize, null);
    }

    /**
     * Works like parseSpannable but stores tag on every MediaInfo, so a click listener can read it
     * back. Spans cover each tag's own start and end offsets, so the drawable is drawn in place of
     * the tag text.
     */
    public void parseSpannableWithTag(Context context, Spannable spannable, int defaultSize, Object tag) {
        String text = spannable.toString();
        List<MediaInfo> mediaInfos = parseMediaInfos(text);
        for (MediaInfo info : mediaInfos) {
            // index is the position that indexOf reports for this entry in the parsed list.
            info.index = mediaInfos.indexOf(info);
            info.tag = tag;
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(logTag, "parseSpannable--info.content = " + info.content);
            }

            if (isNetworkImage(info.content)) {
                // The rewritten content is what requestImage and decodeDrawable read later, so the
                // drawable is stored and looked up under the same https key.
                info.content = HttpsUrlHelpers.toHttpsUrl(info.content);
                Logger2.info(logTag, "parseSpannable  info.content = " + info.content);
                BitmapDrawable drawable = ImageCache.get(info.content);
                Logger2.info(logTag, "parseSpannable--drawable == null " + (drawable == null));
                if (drawable == null) {
                    Logger2.info(logTag, "parseSpannable drawable == null");
                    Drawable defImage = getLoadingDrawable(R.drawable.icon_new_loading);
                    ImImageDownloadSpan imImageDownloadSpan = new ImImageDownloadSpan(defImage, "加载中");
                    // requestImage removes this span straight away and sets an equal one, because
                    // its getSpans lookup for ImImageLoadingSpan also matches this subclass.
                    spannable.setSpan(imImageDownloadSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    requestImage(info, context, spannable, defImage);
                } else {
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(logTag, "ImImageSpan");
                    }
                    ImImageSpan imImageSpan = new ImImageSpan(drawable);
                    // Cache hit: the click span and the full-opacity image span share the tag
                    // range, and no request is made.
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(imImageSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Content that is not a network image is read as a file path; if it cannot be
                // decoded, the tag stays as plain text with no span.
                Drawable drawable = getImImageDrawable(info.content);
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(logTag, "getImImageDrawable info.content == " + info.content);
                }
                if (drawable == null) {
                    Logger2.info(logTag, "parseSpannable--drawable is null");
                    continue;
                } else {
                    Logger2.info(logTag, "parseSpannable--info.progress = " + info.progress);
                    // Both -1 and any value other than 0 show the image at full opacity with a
                    // click span; only 0 gives the dimmed image with the uploading label and no
                    // click span.
                    if (info.progress == -1) {
                        Logger2.info(logTag, "info.progress == FAILED_STATE");
                        ImImageSpan imImageSpan = new ImImageSpan(drawable);
                        spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(imImageSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (info.progress == 0) {
                        spannable.setSpan(new ImImageLoadingSpan(drawable, "上传中"), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Logger2.info(logTag, "上传中");
                    } else {
                        ImImageSpan imImageSpan = new ImImageSpan(drawable);
                        spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(imImageSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            Logger2.info(logTag, "start end %d, %d", info.start, info.end);
        }
    }

    /**
     * The listeners capture spannable and the mediaInfo offsets, so the spannable must still hold
     * text at those offsets when a response arrives.
     */
    public void requestImage(final MediaInfo mediaInfo, final Context context, final Spannable spannable, final Drawable placeholder) {
        RequestExtras extras = new RequestExtras();
        ExtraInfo ei = new ExtraInfo();
        extras.setExtraInfo(ei);
        String url = mediaInfo.content;
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(logTag, "requestImage url == " + url);
        }
        ResponseCache cache = MediaRuntime.getInstance().getCache();
        BytesQueryRequest request = new BytesQueryRequest(cache, url, new ResponseListener() {
            @Override
            public void onResponse(Object resp) {
                // A null response leaves the placeholder span as it is.
                if (resp == null) {
                    Logger2.info(logTag, "requestImage BytesQueryRequest onResponse obj = null");
                    return;
                }
                if (resp != null) {
                    BytesQueryRequest.Result respone = (BytesQueryRequest.Result) resp;

                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(logTag, "requestImage--respone = " + respone);
                    }
                    // decodeDrawable also puts the result into ImageCache, so a later parse of the
                    // same URL takes the cache-hit path.
                    Drawable d = decodeDrawable(mediaInfo.content, respone.bytes);
                    if (d == null) {
                        Logger2.info(logTag, "requestImage--Drawable d is null");
                    } else {
                        if (!Logger2.isDebugDisabled()) {
                            Logger2.debug(logTag, "requestImage--d = " + d);
                        }
                        // The placeholder span is not removed here; the image span and click span
                        // are added over the same range.
                        ImImageSpan imImageSpan = new ImImageSpan(d);
                        spannable.setSpan(imImageSpan, mediaInfo.start, mediaInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ImageClickSpan imageClickSpan = new ImageClickSpan(context, mediaInfo);
                        spannable.setSpan(imageClickSpan, mediaInfo.start, mediaInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(logTag, "requestImage--error = " + error);
                // Adds another placeholder span over the range with the same placeholder image and
                // a failure label instead of the loading label.
                ImImageSpan imImageSpan = new ImImageDownloadSpan(placeholder, "加载失败");
                spannable.setSpan(imImageSpan, mediaInfo.start, mediaInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }, new ProgressListener() {

            @Override
            public void onProgress(DownloadProgress progress) {
                // Multiplying the long by 100L before dividing keeps precision, e.g. 512 of 2048
                // bytes gives 25; the value is only logged.
                int percent = (int) (progress.getTransferred() * 100L / progress.getTotal());
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(logTag, "requestImage--ProgressInfo = " + progress + " percent = " + percent);
                }
            }

        });

        // getSpans also returns subclasses, so this clears uploading spans and any
        // ImImageDownloadSpan already on the range before exactly one loading placeholder is set.
        ImImageLoadingSpan[] spans = spannable.getSpans(mediaInfo.start, mediaInfo.end, ImImageLoadingSpan.class);
        for (ImImageLoadingSpan span : spans) {
            spannable.removeSpan(span);
        }
        spannable.setSpan(new ImImageDownloadSpan(placeholder, "加载中"), mediaInfo.start, mediaInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(logTag, "requestImage 加载中 ");
        }
        //低优先级
        request.setPriority(Request.Priority.LOW);

        request.setRetryPolicy(new RetryPolicy(4000, 1, 0f));
        request.setInterceptor(new ImageRequestInterceptor());

        // The request is queued only for a non-null url; extras is always created above, so its
        // ExtraInfo is always attached.
        if (url != null) {
            if (extras != null && extras.getExtraInfo() != null) {
                request.setExtraInfo(extras.getExtraInfo());
            }
            RequestQueue.getInstance().add(request);
        }
    }

    /**
     * Cache first, then a decode from the file path; only a non-null result is cached, so a path
     * that fails is decoded again on every call.
     */
    public Drawable getImImageDrawable(String content) {
        BitmapDrawable drawable = ImageCache.get(content);
        if (drawable == null) {
            drawable = createDrawableFromFile(AppEnv.getInstance().getContext(), content);
            if (drawable != null) {
                ImageCache.put(content, drawable);
            }
        }
        return drawable;
    }

    /**
     * Decodes with the default ImageConfig, scales like every other image, and caches under url
     * before returning.
     */
    public Drawable decodeDrawable(String url, byte[] response) {
        //初始化默认配置
        Bitmap tmpBitmap = BitmapUtil.decodeByteArray(response, ImageConfig.getDefault());
        // 初始化宽高信息
        BitmapDrawable d = createScaledDrawable(AppEnv.getInstance().getContext(), tmpBitmap);
        ImageCache.put(url, d);
        return d;
    }

    /**
     * Cached under the decimal string of the resource id, in the same ImageCache that holds URLs
     * and paths.
     */
    public Drawable getLoadingDrawable(int resId) {
        BitmapDrawable drawable = ImageCache.get(String.valueOf(resId));
        if (drawable == null) {
            drawable = createDrawableFromResource(AppEnv.getInstance().getContext(), resId);
            ImageCache.put(String.valueOf(resId), drawable);
        }
        return drawable;
    }

    /**
     * 处理Clickable的子类， 需要创建子类，而且表现不依赖于分析后的spannable，而是要依赖外部调用者提供的信息
     */
    class ImageClickSpan extends ClickableSpan {
        private Context context;
        private MediaFilter.MediaInfo mediaInfo;

        public ImageClickSpan(Context context, MediaFilter.MediaInfo mediaInfo) {
            this.context = context;
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void onClick(View widget) {
            // Taps are ignored while mediaClickListener is null; the listener gets the MediaInfo
            // captured when the span was made, including its tag and index.
            if (mediaClickListener != null) {
                mediaClickListener.onMediaClick(widget, mediaInfo);
            }
        }
    }

    /**
     * draw fetches the drawable through getDrawable, so subclasses change opacity by overriding
     * getDrawable alone.
     */
    class ImImageSpan extends DynamicDrawableSpan {
        protected Drawable drawable;

        public ImImageSpan(Drawable d) {
            this.drawable = d;
        }

        @Override
        public Drawable getDrawable() {
            // The same drawable can come from ImageCache and be shared with a loading span that
            // sets alpha 40, so full opacity is set again on each fetch.
            drawable.setAlpha(255);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();

            Drawable b = getDrawable();
            // Puts the drawable's bottom on the line bottom, e.g. bottom 100 and bounds bottom 60
            // give 40.
            int transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                int length = text.length();
                // Scans the whole text, not just start to end; if any letter or digit appears, the
                // image is raised by the descent, e.g. 40 with descent 8 gives 32.
                for (int i = 0; i < length; ++i) {
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shows the image dimmed with a text label centered on it.
     */
    class ImImageLoadingSpan extends ImImageSpan {
        final String text;

        public ImImageLoadingSpan(Drawable d, String text) {
            super(d);
            this.text = text;
        }

        @Override
        public Drawable getDrawable() {
            // 40 out of 255, so the label stays readable over the image.
            drawable.setAlpha(40);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // super.draw calls this class's getDrawable, so the image is drawn at alpha 40 before
            // the label.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            canvas.save();
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            float textHeight = (float) Math.ceil(fmi.descent - fmi.ascent);
            float textLen = paint.measureText(this.text);
            Rect rect = getDrawable().getBounds();
            if (!Logger2.isVerboseDisabled()) {
                Logger2.verbose("hjinw", "rect = " + rect);
            }
            // Centers the label on the drawable bounds, e.g. bounds 0,0,240,320 with text width 48
            // and height 20 translate by x+96 and top+150; the text baseline is drawn at that
            // point.
            canvas.translate(x + (rect.left + rect.right) / 2 - textLen / 2, top + (rect.top + rect.bottom) / 2 - textHeight / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(this.text, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * Keeps the label overlay but returns the drawable without setting alpha, so it shows at
     * whatever opacity was last set on that instance.
     */
    class ImImageDownloadSpan extends ImImageLoadingSpan {

        public ImImageDownloadSpan(Drawable d, String text) {
            super(d, text);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    /**
     * Each helper below passes the dyimg open and close tags to the inherited tag helpers, so
     * callers never build the tags themselves.
     */
    public static String stripImageTags(String input) {
        return stripTags(imageOpenTag, imageCloseTag, input);
    }

    public static String extractImageTag(String input, int index) {
        return extractTag(imageOpenTag, imageCloseTag, input, index);
    }

    public static boolean containsImageTag(String input) {
        return imageTagPattern.matcher(input).find();
    }

    public static Matcher matchImageTags(String input) {
        return imageTagPattern.matcher(input);
    }

    /**
     * Positions and contents come from the inherited collectMediaInfos, driven by a fresh matcher
     * over text.
     */
    public static List<MediaInfo> parseMediaInfos(String text) {
        return collectMediaInfos(text,
                imageTagPattern.matcher(text),
                imageOpenTag,
                imageCloseTag);
    }

    public static String replaceImageTags(String text, String replacement) {
        // A tag matches only when its content is one or more characters without square brackets;
        // quoteReplacement makes $ and \ in replacement literal.
        return text.replaceAll(escapeTag(imageOpenTag) + "[^\\[\\]]+" + escapeTag(imageCloseTag), Matcher.quoteReplacement(replacement));
    }

    /**
     * Create a bitmapDrawable from a resource
     */
    public static BitmapDrawable createDrawableFromResource(Context context, int resId) {
        //初始化默认配置
        Bitmap tmpBitmap = BitmapUtil.decodeResource(context, resId, ImageConfig.getDefault());
        return createScaledDrawable(context, tmpBitmap);
    }

    /**
     * Create bitmapDrawable from a path
     */
    public static BitmapDrawable createDrawableFromFile(Context context, String path) {
        //初始化默认配置
        Bitmap tmpBitmap = BitmapUtil.decodeFile(path, ImageConfig.getDefault());
        return createScaledDrawable(context, tmpBitmap);
    }

    /**
     * Returns null when the bitmap is null or scaling fails. The branches are tried in order, and
     * the first that fits picks a centered crop, an enlargement or a plain scale.
     */
    public static BitmapDrawable createScaledDrawable(Context context, Bitmap tmpBitmap) {
        if (null == tmpBitmap) {
            Logger2.warn(BitmapUtils.class, "bitmap is null");
            return null;
        }
        float screenWidth = ScreenUtil.getScreenWidth(context);
        float screenHeight = ScreenUtil.getScreenHeight(context);

        int bitMapWith = tmpBitmap.getWidth();
        int bitMapHeight = tmpBitmap.getHeight();

        // The display box is a third of the screen width at 3:4, e.g. 1080 wide gives 360 by 480.
        float maxWidth = screenWidth / 3;
        float maxHeight = maxWidth * portraitRatio;

        Bitmap decodeBitMap = null;

        int left;
        int right;
        int bottom;
        int top;

        Rect rect = new Rect();

        // How many times the bitmap width fits across the screen, e.g. a 60 px bitmap on a 1080 px
        // screen gives 18.
        float ratio = screenWidth / bitMapWith;

        if (ratio > 15) {
            // A very narrow bitmap that is also more than twice as tall as wide and more than half
            // the screen height gets the centered portrait crop.
            if (bitMapHeight > bitMapWith * 2 && screenHeight / bitMapHeight < 2) {
                //截取图片矩形的上下要部分，所有的图片默认3:4
                left = 0;
                right = bitMapWith;
                bottom = (int) (bitMapWith * portraitRatio);
                // Centers a band of height width times 4/3, e.g. 30 by 1200 gives a band of height
                // 40 from 580 to 620.
                top = (bitMapHeight - bottom) / 2;
                bottom += top;
                rect.left = left;
                rect.right = right;
                rect.bottom = bottom;
                rect.top = top;
                tmpBitmap = BitmapUtils.cropBitmap(tmpBitmap, rect);
                decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, (int) maxWidth, (int) maxHeight);
            } else {
                // Otherwise a tiny bitmap is enlarged by treating its pixel sizes as dp.
                int styleWidth = (int) ScreenUtil.dip2px(context, bitMapWith);
                int styleHeight = (int) ScreenUtil.dip2px(context, bitMapHeight);
                decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, styleWidth, styleHeight);
            }

        } else if (bitMapHeight > bitMapWith * 2) {

            //截取图片矩形的上下要部分，所有的图片默认3:4
            left = 0;
            // Any bitmap more than twice as tall as wide, e.g. 300 by 900 on a 1080 by 1920
            // screen: a band from 250 to 650, scaled to 360 by 480.
            right = bitMapWith;
            bottom = (int) (bitMapWith * portraitRatio);
            top = (bitMapHeight - bottom) / 2;
            bottom += top;

            rect.left = left;
            rect.right = right;
            rect.bottom = bottom;
            rect.top = top;

            tmpBitmap = BitmapUtils.cropBitmap(tmpBitmap, rect);
            decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, (int) maxWidth, (int) maxHeight);

        } else if (screenHeight / bitMapHeight < 2 && bitMapHeight >= (int) (bitMapWith * portraitRatio)) {
            //截取图片矩形的上下要部分，所有的图片默认3:4
            left = 0;
            // A bitmap taller than half the screen and at least 4/3 as tall as wide gets the same
            // centered band.
            right = bitMapWith;
            bottom = (int) (bitMapWith * portraitRatio);
            top = (bitMapHeight - bottom) / 2;
            bottom += top;

            rect.left = left;
            rect.right = right;
            rect.bottom = bottom;
            rect.top = top;

            tmpBitmap = BitmapUtils.cropBitmap(tmpBitmap, rect);
            decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, (int) maxWidth, (int) maxHeight);
        } else if (bitMapWith > bitMapHeight * 2 && ratio < 2) {

            //截取图片矩形的左右部分
            top = 0;
            // A bitmap more than twice as wide as tall and wider than half the screen keeps a
            // centered strip of width height times 4/3, e.g. 1600 by 600 keeps 400 to 1200.
            bottom = bitMapHeight;
            right = (int) (bitMapHeight * portraitRatio);
            left = (bitMapWith - right) / 2;
            right += left;

            rect.left = left;
            rect.right = right;
            rect.bottom = bottom;
            rect.top = top;

            tmpBitmap = BitmapUtils.cropBitmap(tmpBitmap, rect);
            decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, (int) maxWidth, (int) maxHeight);
        } else {
            //普通的图特殊处理，小于一半的大小例子最近的ARGB888/2大小
            if (ratio < 2) {
                // A remaining bitmap wider than half the screen is halved, e.g. 800 by 600 becomes
                // 400 by 300; a smaller one is scaled to the display box.
                decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, bitMapWith / 2, bitMapHeight / 2);
            } else {
                decodeBitMap = BitmapUtils.scaleBitmap(tmpBitmap, (int) maxWidth, (int) maxHeight);
            }

        }
        if (null == decodeBitMap) {
            return null;
        }
        // Corner radius of 30 pixels on the scaled bitmap.
        Bitmap newBitmap = roundBitmapCorners(decodeBitMap, 30);
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), newBitmap);
        //setBounds 会根据intrinsicWidth 去缩放
        int width = bd.getIntrinsicWidth();
        int height = bd.getIntrinsicHeight();
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug("hjinw", "width = " + width + "; height = " + height);
        }
        // Bounds match the intrinsic size, which BitmapDrawable takes from the bitmap and the
        // resources' density; a negative size is clamped to 0.
        bd.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        return bd;
    }

    public static Bitmap roundBitmapCorners(Bitmap bitmap, int pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Draws into a new ARGB_8888 bitmap of the same size instead of changing the input.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so the cut-off corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so only the
        // opaque alpha of the fill color matters, not its RGB.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
