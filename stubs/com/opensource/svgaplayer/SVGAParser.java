// Stand-in for the SVGA player's SVGAParser (SVGAPlayer-Android is served only by JitPack): reads
// an SVGA file from the app's assets and inflates it; a missing or unreadable file goes to
// onError. The callback runs on the main thread after parse() returns, as the player's does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public void parse(String assetsName, final ParseCompletion callback) {
        SVGAVideoEntity entity;
        try (InputStream in = new InflaterInputStream(context.getAssets().open(assetsName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            entity = new SVGAVideoEntity(out.toByteArray());
        } catch (IOException e) {
            entity = null;
        }
        final SVGAVideoEntity result = entity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                callback.onError();
            } else {
                callback.onComplete(result);
            }
        });
    }
}
