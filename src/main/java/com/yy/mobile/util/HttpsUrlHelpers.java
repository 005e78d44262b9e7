package com.yy.mobile.util;

public class HttpsUrlHelpers {

    private static final String HTTP = "http://";

    private HttpsUrlHelpers() {
    }

    /** An http:// URL with the https:// scheme; any other text comes back as it was. */
    public static String toHttpsUrl(String url) {
        if (url != null && url.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            return "https://" + url.substring(HTTP.length());
        }
        return url;
    }
}
