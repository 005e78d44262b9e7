/*
 * Clickable text span that stores a URL along with the context it was made for, held weakly so the
 * span does not keep that context alive.
 */
package com.yy.mobile.ui.utils.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public class YYUrlSpan extends ClickableSpan {

    private WeakReference<Context> contextRef;
    private String url;

    public YYUrlSpan(Context context, String url) {
        this.url = url;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onClick(View widget) {
        // Once the context has been collected, the click is ignored.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // the url is only inspected here; no navigation is performed
        if (url.startsWith("channel:")) {
            // The part after the prefix is parsed as a long only to test it; "channel:12" passes,
            // while "channel:ab" is logged.
            String sid = url.substring("channel:".length());
            try {
                Long.valueOf(sid);
            } catch (NumberFormatException e) {
                Log.e("YYUrlSpan", "printStackTrace", e);
            }
        }
        if (!url.startsWith("http://")) {
            url.startsWith("https://");
        }
    }
}
