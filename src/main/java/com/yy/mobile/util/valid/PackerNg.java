package com.yy.mobile.util.valid;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The channel a release was packed for: written into the installed APK's zip comment as
 * "channel=NAME" (one line among others) by the packing step.
 */
public class PackerNg {

    private static final String KEY = "channel=";

    private PackerNg() {
    }

    /** The packed channel, or null when the APK carries none. */
    public static String getChannel(Context context) throws IOException {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            if (comment == null) {
                return null;
            }
            for (String line : comment.split("[\\r\\n]+")) {
                if (line.startsWith(KEY) && line.length() > KEY.length()) {
                    return line.substring(KEY.length()).trim();
                }
            }
            return null;
        }
    }
}
