package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

/** Folders for downloaded files. */
public class FileHelper {

    /**
     * The folder relativePath under the app's external files folder (its private files folder when
     * there is no external storage), created when missing; null when it can't be created.
     */
    public static File getDownloadDir(Context context, String relativePath) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, relativePath);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
