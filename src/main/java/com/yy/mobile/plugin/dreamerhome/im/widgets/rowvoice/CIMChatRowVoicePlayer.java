/*
 * Plays chat voice messages through one process-wide MediaPlayer, first downloading each audio URL
 * to a local file unless a file of the same guessed name already exists. play records the row's
 * uuid and listener, fetchAudioFile supplies a local path, and the player is then configured,
 * prepared asynchronously and started from the prepared callback. The caller's completion listener
 * is never attached to MediaPlayer itself; it is called from stop, which runs on natural
 * completion, on a new play and on explicit stops. Played state for each message uuid is kept
 * separately in CommonPref.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.yy.common.util.AppEnv;
import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class CIMChatRowVoicePlayer {

    private static final String LOG_TAG = "ConcurrentMediaPlayer";

    /**
     * Context of the first getInstance caller; contexts passed by later callers are ignored.
     */
    private Context context;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Uuid from the latest play call; cleared when playback ends on its own.
     */
    private String playingUuid;
    /**
     * Listener of the row that owns the current playback, invoked by stop.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    private static volatile CIMChatRowVoicePlayer instance;

    private CIMChatRowVoicePlayer(Context ctx) {
        this.audioManager = (AudioManager) ctx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.mediaPlayer = new MediaPlayer();
        context = ctx;
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance, built from the
     * first ctx passed in.
     */
    public static CIMChatRowVoicePlayer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CIMChatRowVoicePlayer.class) {
                if (instance == null) {
                    instance = new CIMChatRowVoicePlayer(ctx);
                }
            }
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getPlayingUuid() {
        return playingUuid;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public String getCurrentUuid() {
        return playingUuid;
    }

    /**
     * 播放语音, 每次播放之前会停掉正在播放的
     */
    public void play(final String filePath, String uuid, MediaPlayer.OnCompletionListener listener) {
        // Stopping before the fields are overwritten lets stop notify the previous row's listener,
        // so that row can show its stopped state.
        if (mediaPlayer.isPlaying()) {
            stop();
        }
        playingUuid = uuid;
        completionListener = listener;

        // A cached file calls back at once on this thread; a downloaded file calls back on the
        // main thread once it is saved. A failed download never calls back, so the listener is
        // not invoked.
        fetchAudioFile(filePath, new DownloadCompletion() {

            @Override
            public void onFileReady(String path) {
                try {
                    // Checked again because another play may have started while this file was
                    // downloading.
                    if (mediaPlayer.isPlaying()) {
                        stop();
                    }
                    // The stream type has to be set before prepareAsync for MediaPlayer to use it.
                    configureAudioOutput();
                    // setDataSource needs the idle state that the reset in stop leaves the player
                    // in.
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On natural end, stop resets the player and calls the row's listener;
                            // the ownership fields are then cleared so a later stop notifies
                            // nobody.
                            stop();
                            playingUuid = null;
                            completionListener = null;
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            startPlayback(mp);
                        }
                    });
                    // Preparation runs in the background; startPlayback runs from onPrepared once
                    // it finishes.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Logger2.info(LOG_TAG, "play IOException : " + e);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 音频加载完成开始播放
     *
     * @param mp 已准备好的播放器
     */
    public void startPlayback(MediaPlayer mp) {
        //当音频加载完成时调用该方法
        try {
            mp.start();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "start error =" + e.getMessage());
        }
    }

    /**
     * 停止当前正在播放的
     */
    public void stop() {
        // Errors are logged and swallowed; the listener below is notified either way.
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "stop error =" + e.getMessage());
        }
        // The listener is not cleared here, so each stop call notifies it again until the player's
        // own completion handler clears it.
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    public boolean isPlayed(String uuid) {
        // A uuid that CollectionUtils judges empty counts as not played.
        if (CollectionUtils.isEmpty(uuid)) {
            return false;
        }

        // The message uuid itself is the preference key, defaulting to false.
        return CommonPref.instance().getBoolean(uuid, false);
    }

    public void setPlayed(String uuid, boolean played) {
        CommonPref.instance().putBoolean(uuid, played);
    }

    private void configureAudioOutput() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Every clip is forced to the loudspeaker and the alarm stream.
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
    }

    //下载文件
    private void fetchAudioFile(String filePath, DownloadCompletion callback) {
        // The cache name comes only from the URL, e.g. a URL ending in /a/b/voice.aac maps to
        // voice.aac in the app root directory.
        String fileName = URLUtil.guessFileName(filePath, null, null);
        String fullPath = AppEnv.getInstance().getRootDir().getAbsolutePath() + File.separator + fileName;
        File file = new File(fullPath);

        // A cached file calls back synchronously, before play returns.
        if (file.exists()) {
            callback.onFileReady(fullPath);
            return;
        }

        try {
            Request request = new Request.Builder()
                    .url(filePath)
                    .build();
            // enqueue runs the request on an OkHttp worker thread, so the callback below runs off
            // the main thread.
            Call call = new OkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Logger2.info(LOG_TAG, "download failed");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // For an unsuccessful HTTP status the response is closed and no file is
                    // written.
                    if (!response.isSuccessful()) {
                        response.close();
                        Logger2.info(LOG_TAG, "download failed: " + response.code());
                        return;
                    }
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                        Logger2.info(LOG_TAG, "download success");
                        // Posted to the main looper so MediaPlayer setup happens on the main
                        // thread, matching the cached path when play is called from there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFileReady(fullPath);
                            }
                        });
                    } catch(Exception e) {
                        e.printStackTrace();
                        Logger2.info(LOG_TAG, "download failed");
                        // Deleting the partial file stops it from being treated as a cache hit
                        // next time.
                        file.delete();
                    } finally {
                        if (sink != null) {
                            // Closing an Okio sink a second time has no effect, so this covers the
                            // failure path without disturbing the success path.
                            sink.close();
                        }
                    }
                }
            });
        } catch(Exception e) {
            // Covers request building, e.g. a malformed URL; the callback is then never called.
            Logger2.error(LOG_TAG, "downloadFile e=" + e.getMessage());
        }
    }

    /**
     * Receives the local path of the ready audio file.
     */
    interface DownloadCompletion {
        void onFileReady(String filePath);
    }
}
