/*
 * Puts plain text on the system clipboard and does nothing when the clipboard service is
 * unavailable.
 */
package com.yy.mobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip has no label, and it replaces whatever was on the clipboard before.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
