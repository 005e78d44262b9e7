/*
 * Describes an emoticon by its bitmap icon, name and integer type, and adds shared size and alpha
 * constants.
 */
package com.yy.peiwan.widget.emotion;

import android.graphics.Bitmap;

public interface IEmoticonsDataInterface {
    int DEFAULT_SIZE = 35;
    /**
     * 255 is the largest 8-bit alpha value, which means fully opaque.
     */
    int MAX_ALPHA = 255;

    Bitmap getIcon();

    String getName();

    int getType();
}
