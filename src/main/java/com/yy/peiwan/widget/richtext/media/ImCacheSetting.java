/*
 * Lazily creates one shared instance that finds, and creates when needed, the directory used to
 * cache IM voice files, and builds file names inside it. That directory sits under external
 * storage when it is mounted or not removable, and under the app's cache directory otherwise, with
 * a relative path appended. getVoiceDir falls back to VOICE_CACHE_PATH when setCacheDir has not
 * run, and it returns null if the directory cannot be created. buildVoicePath names a file by the
 * MD5 of the given string plus the text after that string's last dot.
 */
package com.yy.peiwan.widget.richtext.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

public class ImCacheSetting {
    public static final String VOICE_CACHE_PATH = "peiwan"
            + File.separator
            + "im"
            + File.separator
            + "voice";

    /**
     * Set only by getInstance, which is synchronized so that concurrent first calls get the same
     * object.
     */
    protected static ImCacheSetting instance;
    /**
     * Shared by setCacheDir and getVoiceDir; it stays null until one of them resolves it, and a
     * later setCacheDir call replaces it.
     */
    protected File cacheDir;

    protected ImCacheSetting() {
    }

    public static synchronized ImCacheSetting getInstance() {
        if (instance == null) {
            instance = new ImCacheSetting();
        }
        return instance;
    }

    public void setCacheDir(String parentSpName, String cachePath) {
        Context context = AppEnv.getInstance()
                .getContext();
        cacheDir = resolveCacheDir(context, cachePath);
    }

    private static File resolveCacheDir(Context context, String path) {
        String cachePath = null;
        // External storage is chosen either when it is mounted or when it is built in (not
        // removable); only removable, unmounted storage falls back to the internal cache
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalDir(context).getPath();
        } else {
            cachePath = context.getCacheDir()
                    .getPath();
        }
        return new File(cachePath
                + File.separator
                + path);
    }

    private static File getExternalDir(final Context context) {
        return new File(Environment.getExternalStorageDirectory()
                .getPath());
    }

    public File getVoiceDir() {
        if (cacheDir == null) {
            cacheDir = resolveCacheDir(AppEnv.getInstance()
                    .getContext(), VOICE_CACHE_PATH);
        }
        // mkdirs runs only when the directory is missing, and a failure makes the method return
        // null, so callers must check for null.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger2.error(this, "create voice cache dir failed");
            return null;
        }
        return cacheDir;
    }

    public String getVoiceSuffix(String url) {
        String suffix = null;
        // Suffix is the text after the last dot: "a/b.amr" gives "amr"; "a/b.amr?t=1" gives
        // "amr?t=1"; no dot after the last slash gives null.
        if (!TextUtils.isEmpty(url) && url.lastIndexOf('.') > url.lastIndexOf('/')) {
            String[] split = url.split("\\.");
            if (null != split && split.length > 0) {
                suffix = split[split.length - 1];
            }
        }
        Logger2.info("ImCacheSetting", "getVoiceSuf suffix : " + suffix);
        return suffix;
    }

    /**
     * Example: for "a/b.amr" this gives the voice directory path, a separator, the MD5 of
     * "a/b.amr", then ".amr".
     */
    public String buildVoicePath(File dir, String event) {
        String suffix = getVoiceSuffix(event);
        return dir.getAbsolutePath()
                + File.separator
                + MD5Utils.getMD5String(event)
                + "."
                + suffix;
    }
}
