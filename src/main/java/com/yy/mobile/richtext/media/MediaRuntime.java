package com.yy.mobile.richtext.media;

import com.yy.mobile.http.ResponseCache;

/** What the media filters share: the cache of fetched media (8 MB). */
public class MediaRuntime {

    private static final MediaRuntime INSTANCE = new MediaRuntime();

    private final ResponseCache cache = new ResponseCache(8 * 1024 * 1024);

    public static MediaRuntime getInstance() {
        return INSTANCE;
    }

    public ResponseCache getCache() {
        return cache;
    }
}
