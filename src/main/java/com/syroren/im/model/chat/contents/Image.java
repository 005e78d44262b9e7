/*
 * Image message content holding the original URL, the pixel size and an optional thumbnail URL.
 * createImage accepts a web URL with size 0x0 or a local file whose bounds decode to a non-zero
 * size. registerCodecs registers the JSON and protobuf forms under type 1, and both write the
 * thumbnail only when it is non-empty. prepare uploads a local file and swaps originUrl for the
 * stored location. When the uploader is AliOSS, it also sets thumbUrl to a 300x300 thumbnail URL
 * for larger images, or to the stored URL.
 */
package com.syroren.im.model.chat.contents;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.services.upload.Uploader;
import com.syroren.im._internals.services.upload.YYaliOSS.AliOSS;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.FileUtils;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im._internals.shared.statis.Util;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

public final class Image extends Content
        implements Content.Preparable {
    private static final String TAG = "Image";

    /**
     * Pixel size of the original; both are 0 for an image created from a web URL, since nothing is
     * downloaded.
     */
    public final int width, height;
    public String originUrl;
    public String thumbUrl;

    private Image(String url, int width, int height) {
        this.originUrl = url;
        this.width = width;
        this.height = height;
    }

    public static Image createImage(@NonNull String url) {
        // Web URLs are accepted without checking that they point to an image.
        if (Patterns.WEB_URL.matcher(url).matches()
                || URLUtil.isValidUrl(url)) {
            Log.w(TAG, Trace.once().method("createImage")
                    .msg("Create url Image").info("path", url));
            return new Image(url, 0, 0);
        }

        if (!FileUtils.exists(url)) {
            Log.w(TAG, Trace.once().method("createImage")
                    .msg("Image not exists").info("path", url));
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the file is
        // accepted only when both are non-zero.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opt);
        if (opt.outWidth != 0 && opt.outHeight != 0) {
            // it's ensured to be an image
            return new Image(url, opt.outWidth, opt.outHeight);
        } else {
            Log.w(TAG, Trace.once().method("createImage").msg("Not an image"));
            return null;
        }
    }

    /**
     * Uses the same test as createImage, so an image created from a URL skips the upload in
     * prepare.
     */
    private boolean isWebImageUrl() {
        return Patterns.WEB_URL.matcher(originUrl).matches()
                || URLUtil.isValidUrl(originUrl);
    }

    public static void registerCodecs() {
        registerCodec(new Codec() {
            static final String KeyWidth = "width";
            static final String KeyHeight = "height";
            static final String KeyOrigin = "origin";
            static final String KeyThumb = "thumb";

            @Override
            public Class<? extends Content> contentClass() {
                return Image.class;
            }

            @Override
            public Content makeChatContent(String json) throws JSONException {
                JSONObject jo = new JSONObject(json);

                Image img = new Image(jo.getString(KeyOrigin),
                        jo.getInt(KeyWidth),
                        jo.getInt(KeyHeight));

                // The thumbnail key is optional; without it thumbUrl stays null.
                if (jo.has(KeyThumb))
                    img.thumbUrl = jo.getString(KeyThumb);

                return img;
            }

            @Override
            public Content makeChatContent(byte[] data) throws InvalidProtocolBufferException {
                Im.ImageMsg msg = Im.ImageMsg.newBuilder().mergeFrom(data).build();

                Image img = new Image(msg.getOriginalUrl(),
                        msg.getOriginalWidth(), msg.getOriginalHeight());

                // An empty thumbnail field in the protobuf leaves thumbUrl null rather than
                // setting it to an empty string.
                if (!Util.empty(msg.getThumbnailUrl()))
                    img.thumbUrl = msg.getThumbnailUrl();

                return img;
            }

            @Override
            public String makeDBString(Content chatContent) throws JSONException {
                Image msg = (Image) chatContent;

                JSONObject jo = new JSONObject();
                jo.put(KeyWidth, msg.width);
                jo.put(KeyHeight, msg.height);
                jo.put(KeyOrigin, msg.originUrl);

                // A thumbnail is written only when non-empty, so a missing thumbnail round-trips
                // as absent in both forms.
                if (!Util.empty(msg.thumbUrl))
                    jo.put(KeyThumb, msg.thumbUrl);

                return jo.toString();
            }

            @Override
            public byte[] makePBBytes(Content chatContent) {
                Image image = (Image) chatContent;

                Im.ImageMsg.Builder b = Im.ImageMsg.newBuilder();
                b.setOriginalHeight(image.height);
                b.setOriginalWidth(image.width);
                b.setOriginalUrl(image.originUrl);

                if (!Util.empty(image.thumbUrl))
                    b.setThumbnailUrl(image.thumbUrl);

                return b.build().toByteArray();
            }

            @Override
            public String toString() {
                return "ImageCodec";
            }

            @Override
            public int type() {
                // Type tag reported by this codec; Audio's codec reports 3.
                return 1;
            }
        });
    }

    @Override
    public void prepare(final PreparingCallback callback) {
        // A remote image succeeds at once, with no upload and no thumbnail set.
        if (isWebImageUrl()) {
            // webImage
            callback.onPrepareSuccess();
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds are decoded again so the upload callback can compare the local size with
            // the thumbnail limit.
            BitmapFactory.decodeFile(originUrl, options);
            if (options.outWidth != 0 && options.outHeight != 0) {
                // ensured to be an image
                HMR.getService(UploadService.class)
                        .uploadFile(originUrl, new Uploader.UploadCallback<String>() {
                            @Override
                            public void onSuccess(String stored) {
                                // originUrl becomes the stored location before the thumbnail is
                                // worked out from it.
                                Image.this.originUrl = stored;

                                UploadService s = HMR.getService(UploadService.class);
                                // A thumbnail is set only for the AliOSS uploader; other uploaders
                                // leave thumbUrl unchanged.
                                if (s.getUploader() instanceof AliOSS) {
                                    String thumb = null;
                                    final int limit = 300;
                                    // For example, a 1200x800 original requests a 300x300
                                    // thumbnail, while a 200x150 one uses the stored URL. A null
                                    // result from acquireThumbImageUrl also falls back to the
                                    // stored URL.
                                    if (options.outWidth > limit || options.outHeight > limit) {
                                        thumb = s.getUploader().acquireThumbImageUrl(stored, limit, limit);
                                    }
                                    if (thumb == null) {
                                        thumb = stored;
                                    }
                                    Image.this.thumbUrl = thumb;
                                }

                                callback.onPrepareSuccess();
                            }

                            @Override
                            public void onFailure(com.syroren.im.Error e) {
                                callback.onPrepareFailed(e);
                            }

                            @Override
                            public void onProgress(float percentage) {
                                callback.onPrepare(new Preparing.ScalarProgress(percentage));
                            }
                        });
            } else {
                Log.w(TAG, Trace.once().method("createImage").msg("Not an image"));

                // The failure is posted to the main queue, so the callback runs after prepare has
                // returned.
                DispatchQueue.main.async("Image::createImageFail", new Runnable() {
                    @Override
                    public void run() {
                        callback.onPrepareFailed(new com.syroren.im.Error(1002, "Not an image"));
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        // Shows the size as width x height, for example "0x0" for a URL-created image, followed by
        // the origin and thumbnail URLs.
        return "Image{" + new StringChain()
                .acceptNullElements()
                .add("size", String.valueOf(width) + "x" + String.valueOf(height))
                .add("origin", originUrl)
                .add("thumb", thumbUrl)
                .toString();
    }
}
