/*
 * Audio message content that holds a url and a duration. create accepts only a local file whose
 * metadata gives a non-zero duration. registerCodecs registers how Audio is written as JSON and as
 * protobuf bytes under type 3, and how it is read back from each. prepare leaves web URLs as they
 * are and uploads local files, replacing url with the stored location before it reports success.
 */
package com.syroren.im.model.chat.contents;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.services.upload.Uploader;
import com.syroren.im._internals.shared.FileUtils;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.UploadService;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Audio extends Content
        implements Content.Preparable {
    private static final String TAG = "Audio";

    /**
     * Read from the file's duration metadata, which is in milliseconds, hence "ms" in toString.
     */
    public int duration;
    public String url;

    /**
     * duration is an Integer that is unboxed, so null would throw NullPointerException.
     */
    private Audio(@NonNull String url, Integer duration) {
        this.url = url;
        this.duration = duration;
    }

    public static Audio create(@NonNull String url) {
        // A missing file gives null rather than an exception.
        if (!FileUtils.exists(url)) {
            Log.w(TAG, Trace.once().method("create")
                    .msg("File not exists").info("path", url));
            return null;
        }

        int dur = 0;

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String durStr;
        try {
            // A RuntimeException here, for example from an unreadable file, makes create return
            // null; the finally block still releases the retriever.
            retr.setDataSource(url);
            durStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release declares IOException, so it must be caught; a failed release is ignored.
            try { retr.release(); } catch (java.io.IOException ignored) { }
        }

        if (durStr != null && !TextUtils.isEmpty(durStr)) {
            // A non-numeric duration string throws NumberFormatException out of create.
            dur = Integer.parseInt(durStr);
        }

        // Zero, including the case where no duration metadata exists, gives null.
        if (dur == 0) {
            return null;
        }

        return new Audio(url, dur);
    }

    public static void registerCodecs() {
        // The JSON form is produced and read by makeDBString and makeChatContent(String); the
        // protobuf form by makePBBytes and makeChatContent(byte[]).
        registerCodec(new Codec() {
            private static final String KeyDuration = "dur";
            private static final String KeyUrl = "url";

            @Override
            public Class<? extends Content> contentClass() {
                return Audio.class;
            }

            @Override
            public Content makeChatContent(String json) throws JSONException {
                JSONObject jo = new JSONObject(json);

                // Both keys are required; getString and getInt throw JSONException if either is
                // missing.
                String url = jo.getString(KeyUrl);
                int duration = jo.getInt(KeyDuration);

                return new Audio(url, duration);
            }

            @Override
            public Content makeChatContent(byte[] data) throws InvalidProtocolBufferException {
                Im.AudioMsg pb = Im.AudioMsg.newBuilder().mergeFrom(data).build();
                return new Audio(pb.getUrl(), pb.getDuration());
            }

            @Override
            public String makeDBString(Content chatContent) throws JSONException {
                Audio msg = (Audio) chatContent;
                JSONObject jo = new JSONObject();
                jo.put(KeyUrl, msg.url);
                jo.put(KeyDuration, msg.duration);
                return jo.toString();
            }

            @Override
            public byte[] makePBBytes(Content chatContent) {
                Audio msg = (Audio) chatContent;
                Im.AudioMsg.Builder b = Im.AudioMsg.newBuilder();
                b.setUrl(msg.url);
                b.setDuration(msg.duration);
                return b.build().toByteArray();
            }

            @Override
            public String toString() {
                return "AudioCodec";
            }

            @Override
            public int type() {
                // Type tag reported by this codec; Image's codec reports 1.
                return 3;
            }
        });
    }

    @Override
    public void prepare(final PreparingCallback callback) {
        // An empty url fails at once with error 1002, before any upload; a null url throws
        // NullPointerException instead.
        if (url.isEmpty()) {
            Log.e(TAG, Trace.once().method("prepare").info("url", url));
            callback.onPrepareFailed(new com.syroren.im.Error(1002, "Invalid url."));
            return;
        }

        // A string that matches the web URL pattern or passes URLUtil is taken as already remote,
        // so nothing is uploaded.
        if (Patterns.WEB_URL.matcher(url).matches()
                || URLUtil.isValidUrl(url)) {
            // It's URI
            callback.onPrepareSuccess();
        } else {
            // 本地文件
            HMR.getService(UploadService.class)
                    .uploadFile(url, new Uploader.UploadCallback<String>() {
                        @Override
                        public void onSuccess(String stored) {
                            // The url is replaced before success is reported, so any later
                            // encoding carries the stored location.
                            Audio.this.url = stored;
                            callback.onPrepareSuccess();
                        }

                        @Override
                        public void onFailure(com.syroren.im.Error e) {
                            callback.onPrepareFailed(e);
                        }

                        @Override
                        public void onProgress(float percentage) {
                            // Upload progress is wrapped as a ScalarProgress and passed on.
                            callback.onPrepare(new Preparing.ScalarProgress(percentage));
                        }
                    });
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Audio{%dms, %s}", duration, url);
    }
}
