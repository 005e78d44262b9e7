/*
 * Stand-in for the maker SDK's log-file path keeper (com.duowan.mobile.utils.IMLogToES), which
 * is not served by any registry. Remembers the directory the IM log goes to and names the file in
 * it that the portal reads.
 */
package com.duowan.mobile.utils;

import java.io.File;

public final class IMLogToES {

    private static String logPath;

    private IMLogToES() {
    }

    /** Returns false for an empty path or one that cannot be made a directory. */
    public static synchronized boolean setLogPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        logPath = dir.getAbsolutePath();
        return true;
    }

    /** The file the log is written to, or null before a path is set. */
    public static synchronized String getToEsPath() {
        return logPath == null ? null : new File(logPath, "im_portal.log").getAbsolutePath();
    }
}
