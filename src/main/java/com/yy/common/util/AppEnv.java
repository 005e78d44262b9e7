/*
 * Process-wide holder of the application context and of folders built from it. init keeps the
 * application context rather than the context passed in, so no screen stays held once it closes.
 * Each folder getter creates its folder on demand. getInstance and instance return the same
 * object, as getAppContext and getContext give the same context and isDebug gives isDebuggable.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Holds the application context and the app's folders. The start fills it once (init); until then
 * the getters give null.
 */
public class AppEnv {

    private static final AppEnv INSTANCE = new AppEnv();

    /**
     * volatile so a context set by init on one thread is seen by the others.
     */
    private volatile Context appContext;

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    public static AppEnv instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public void clear() {
        appContext = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }

    public boolean isDebuggable() {
        // Read once into a local, so a clear on another thread between the null check and the use
        // does not matter.
        Context context = appContext;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebug() {
        return isDebuggable();
    }

    public File getRootDir() {
        return dir(appContext.getFilesDir(), "dreamer");
    }

    public File getImageSaveDir() {
        return dir(getRootDir(), "images");
    }

    public File getImageCacheDir() {
        return dir(appContext.getCacheDir(), "images");
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        // The result of mkdirs is ignored; it is false also when the folder already exists, so the
        // File is returned either way.
        dir.mkdirs();
        return dir;
    }
}
