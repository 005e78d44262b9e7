/*
 * Reads each picture file whole into memory and encodes it as a base64 data URL in one JSON array
 * string that a page's script can use directly.
 */
package com.yy.mobile.plugin.dreamerhome.webview;

import android.util.Base64;

import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/** Hands pictures to a page. */
public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    private WebViewUtils() {
    }

    /**
     * The pictures as a JSON array of data URLs ("data:image/jpeg;base64,..."); a file that can't
     * be read is left out.
     */
    public static String imagesToBase64Json(String[] paths) {
        JSONArray array = new JSONArray();
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            try (InputStream in = new FileInputStream(new File(path))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // Only a ".png" extension, in any case, gets image/png; every other file is
                // labelled image/jpeg whatever it holds.
                String type = ".png".equalsIgnoreCase(FileUtil.getExtension(path)) ? "image/png" : "image/jpeg";
                // NO_WRAP keeps line breaks out of the base64 text.
                array.put("data:" + type + ";base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // An unreadable file leaves no entry, so indexes in the array need not match those
                // in paths.
                Logger2.warn(TAG, "can't read %s: %s", path, e);
            }
        }
        return array.toString();
    }
}
