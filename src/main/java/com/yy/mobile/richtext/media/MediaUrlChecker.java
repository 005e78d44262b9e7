package com.yy.mobile.richtext.media;

import java.io.File;

/**
 * Tells whether a media address can be loaded: an http(s) url or an existing local file.
 */
public class MediaUrlChecker {

    private MediaUrlChecker() {
    }

    public static boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return true;
        }
        String path = lower.startsWith("file://") ? url.substring("file://".length()) : url;
        return new File(path).isFile();
    }
}
