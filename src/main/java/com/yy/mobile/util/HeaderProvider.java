package com.yy.mobile.util;

import android.content.Context;

/** Holds the source of the statistics request header; the start registers the statistics core's. */
public class HeaderProvider {

    public interface Callback {
        String getHeader(Context appContext);
    }

    private static volatile Callback callback;

    private HeaderProvider() {
    }

    public static void register(Callback headerCallback) {
        callback = headerCallback;
    }
}
