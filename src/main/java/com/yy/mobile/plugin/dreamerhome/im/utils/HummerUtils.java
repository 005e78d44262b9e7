/*
 * Sizes chat images to fit a given long side, with a cap on the aspect ratio, and reads the
 * default display's size in pixels.
 */
package com.yy.mobile.plugin.dreamerhome.im.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.syroren.im.model.chat.contents.Image;

public final class HummerUtils {

    /**
     * 图片消息，按原图宽高比缩放，长边为 scaleSize，宽高比超过3时按3计算
     */
    public static int[] calcScaledSize(Image image, int scaleSize) {
        int width = image.width;
        int height = image.height;
        // With scaleSize 300, a 400×100 image has 400/100 = 4 > 3 and gives 300×100, and 200×100
        // gives 300×150. The ratio test uses integer division, so 350×100 (3 after division) is
        // not capped and gives 300×85.
        if (width == height) {
            return new int[]{scaleSize, scaleSize};
        } else if (width > height) {
            if ((width / height) > 3) {
                return new int[]{scaleSize, (int) (scaleSize / 3.0)};
            }
            return new int[]{scaleSize, scaleSize * height / width};
        } else {
            if ((height / width) > 3) {
                return new int[]{(int) (scaleSize / 3.0), scaleSize};
            }
            return new int[]{scaleSize * width / height, scaleSize};
        }
    }

    //获取屏幕分辨率大小
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager or display, the returned point stays at 0,0.
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        Point point = new Point();
        if (display != null) {
            display.getSize(point);
        }
        return point;
    }
}
