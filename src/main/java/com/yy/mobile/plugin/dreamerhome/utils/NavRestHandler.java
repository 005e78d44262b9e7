package com.yy.mobile.plugin.dreamerhome.utils;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;

/**
 * Opens the page a link names: a web address (http/https) opens in the app's web page.
 */
public class NavRestHandler {

    private static final String TAG = "NavRestHandler";
    private static final NavRestHandler INSTANCE = new NavRestHandler();

    public static NavRestHandler getInstance() {
        return INSTANCE;
    }

    /** Whether the link named a page that was opened. */
    public boolean navigate(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            NavigationUtils.openWebPage(activity, uri.toString());
            return true;
        }
        Logger2.warn(TAG, "no page for link %s", uri);
        return false;
    }

    /** A web page's goto: the link opened as navigate opens it; ext holds the page's extras. */
    public boolean handleUri(Activity activity, String uri, Map<String, String> ext) {
        Logger2.info(TAG, "goto %s %s", uri, ext);
        return navigate(activity, Uri.parse(uri));
    }
}
