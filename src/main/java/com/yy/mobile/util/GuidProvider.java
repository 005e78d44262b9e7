package com.yy.mobile.util;

import android.content.Context;

/** Holds the source of the device GUID; the start registers the statistics core's. */
public class GuidProvider {

    public interface Callback {
        String getGuid(Context appContext);
    }

    private static volatile Callback callback;

    private GuidProvider() {
    }

    public static void register(Callback guidCallback) {
        callback = guidCallback;
    }
}
