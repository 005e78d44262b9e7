package com.yy.mobile.richtext.media;

/**
 * Whether a media address can be loaded: an http(s) address, or a local file (path or file:).
 */
public class MediaUrlChecker {

    public static boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("/");
    }
}
