/*
 * Blurs bitmaps with a stack blur, which approximates a Gaussian by a horizontal pass and then a
 * vertical pass. Each pass keeps running weighted sums, so the cost per pixel stays constant
 * whatever the radius. showBlurImage loads an image by URL, shrinks it to a fifth of each side and
 * shows the radius-10 blur in an ImageView; blurBitmap applies the same radius directly. Source
 * alpha is kept while red, green and blue are averaged.
 */
package com.yy.peiwan.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ErrorCallback;
import com.yy.common.http.base.ResultCallback;
import com.yy.mobile.util.log.Logger2;

import java.lang.reflect.Array;

public class FastBlurUtil {
    private static final String TAG = "FastBlurUtil";

    public static void showBlurImage(String url, final ImageView imageView) {
        ImageManager.getInstance().loadImageWithCallbacks(url, imageView, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if(result != null) {
                    Bitmap bitmap = (Bitmap)result;
                    // Shrinking to a fifth, e.g. 1000x600 to 200x120, blurs 25 times fewer pixels
                    // and makes radius 10 act like about 50 at full size.
                    if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        //压缩一次图片大小,节约内存消耗
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
                        try {
                            // Passing true skips copying the scaled bitmap; the blurred result is
                            // still a separate bitmap.
                            Bitmap blurBitmap = FastBlurUtil.stackBlur(scaledBitmap, 10, true);
                            if (blurBitmap != null) {
                                imageView.setImageBitmap(blurBitmap);
                            }
                        } catch (Exception e) {
                            Logger2.error("FastBlurUtil", "showBlurImg Exception " + e.getMessage());
                        }
                    }
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                Logger2.error("FastBlurUtil", "showBlurImg onErrorResponse=" + e.getMessage());
            }
        });
    }

    public static Bitmap blurBitmap(Bitmap src) {
        return stackBlur(src, 10, true);
    }


    /**
     * Returns a new ARGB_8888 bitmap, or null when radius is below 1; the input's pixels are only
     * read, never written.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap resultBitmap;
        if(canReuseInBitmap) {
            resultBitmap = bitmap;
        } else {
            resultBitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        if(radius < 1) {
            return null;
        } else {
            int w = resultBitmap.getWidth();
            int h = resultBitmap.getHeight();
            // pix holds packed ARGB ints row by row, pixel (x, y) at index y*w+x.
            int[] pix = new int[w * h];
            resultBitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // Window width; radius 10 gives 21 pixels.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // Sum of the triangular weights 1..radius+1..1, which is (radius+1)^2, e.g. 121 for
            // radius 10; note + binds before >>.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            // A weighted channel sum is at most 255*divsum, so dv turns it into an average by
            // lookup; radius 10 needs 256*121 = 30976 entries.
            int[] dv = new int[256 * divsum];

            for(int i = 0; i < dv.length; ++i) {
                dv[i] = i / divsum;
            }

            // Circular buffer of div RGB triples holding the pixels now inside the window.
            int[][] stack = (int[][])Array.newInstance(Integer.TYPE, new int[]{div, 3});
            int r1 = radius + 1;
            int stackpointer = 0;
            int yi = 0;
            int yw = 0;

            // horizontal pass
            for(int y = 0; y < h; ++y) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                for(int i = -radius; i <= radius; ++i) {
                    // Offsets past an edge reuse the edge pixel: negative offsets read column 0,
                    // and offsets beyond the last column read column wm.
                    int stackstart = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir1 = stack[i + radius];
                    // Unpack the red, green and blue bytes of the ARGB int.
                    sir1[0] = (stackstart & 16711680) >> 16;
                    sir1[1] = (stackstart & '\uff00') >> 8;
                    sir1[2] = stackstart & 255;
                    // Weight falls linearly: radius+1 at the center, 1 at offset ±radius.
                    int rbs = r1 - Math.abs(i);
                    rsum += sir1[0] * rbs;
                    gsum += sir1[1] * rbs;
                    bsum += sir1[2] * rbs;
                    // The in-sums hold the right half still gaining weight; the out-sums hold the
                    // center and left half losing weight as the window slides.
                    if(i > 0) {
                        rinsum += sir1[0];
                        ginsum += sir1[1];
                        binsum += sir1[2];
                    } else {
                        routsum += sir1[0];
                        goutsum += sir1[1];
                        boutsum += sir1[2];
                    }
                }

                stackpointer = radius;

                for(int x = 0; x < w; ++x) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    // Sliding one pixel right: subtracting the out-sums lowers each left-side
                    // weight by one, then the oldest stack entry is replaced by the pixel at
                    // x+radius+1.
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] p = stack[(stackpointer - radius + div) % div];
                    routsum -= p[0];
                    goutsum -= p[1];
                    boutsum -= p[2];
                    if(y == 0) {
                        // The clamped column depends only on x, so the first row fills vmin and
                        // later rows reuse it.
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }

                    int p1 = pix[yw + vmin[x]];
                    p[0] = (p1 & 16711680) >> 16;
                    p[1] = (p1 & '\uff00') >> 8;
                    p[2] = p1 & 255;
                    rinsum += p[0];
                    ginsum += p[1];
                    binsum += p[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    // The entry that becomes the new center moves from the in-sums to the
                    // out-sums.
                    ++stackpointer;
                    stackpointer %= div;
                    p = stack[stackpointer % div];
                    routsum += p[0];
                    goutsum += p[1];
                    boutsum += p[2];
                    rinsum -= p[0];
                    ginsum -= p[1];
                    binsum -= p[2];
                    ++yi;
                }

                yw += w;
            }

            // vertical pass
            for(int x = 0; x < w; ++x) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                // Starts radius rows above the top; Math.max clamps those reads to row 0.
                int yp = -radius * w;

                for(int i = -radius; i <= radius; ++i) {
                    yi = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[yi];
                    sir[1] = g[yi];
                    sir[2] = b[yi];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[yi] * rbs;
                    gsum += g[yi] * rbs;
                    bsum += b[yi] * rbs;
                    if(i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    // yp stops at row hm, so window rows past the bottom repeat the last row.
                    if(i < hm) {
                        yp += w;
                    }
                }

                yi = x;
                stackpointer = radius;

                for(int y = 0; y < h; ++y) {
                    // Keeps the source alpha byte and packs in the averages of the horizontal
                    // pass's red, green and blue.
                    pix[yi] = -16777216 & pix[yi] | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] p = stack[(stackpointer - radius + div) % div];
                    routsum -= p[0];
                    goutsum -= p[1];
                    boutsum -= p[2];
                    if(x == 0) {
                        // vmin now holds min(y+radius+1, hm) times w, filled on the first column;
                        // its length max(w, h) suits both passes.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }

                    int p1 = x + vmin[y];
                    p[0] = r[p1];
                    p[1] = g[p1];
                    p[2] = b[p1];
                    rinsum += p[0];
                    ginsum += p[1];
                    binsum += p[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackpointer;
                    stackpointer %= div;
                    p = stack[stackpointer];
                    routsum += p[0];
                    goutsum += p[1];
                    boutsum += p[2];
                    rinsum -= p[0];
                    ginsum -= p[1];
                    binsum -= p[2];
                    yi += w;
                }
            }

            // The result goes into a fresh ARGB_8888 bitmap, whatever the source's config.
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return resultBitmap;
        }
    }
}
