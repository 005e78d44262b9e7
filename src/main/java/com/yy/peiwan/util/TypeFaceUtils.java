package com.yy.peiwan.util;

import android.graphics.Typeface;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.item.FontType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets once each. A font the package does not ship falls back to the
 * bold system font.
 */
public class TypeFaceUtils {

    private static final Map<FontType, Typeface> cache = new EnumMap<>(FontType.class);

    public static synchronized Typeface getTypeface(FontType type) {
        Typeface typeface = cache.get(type);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(AppEnv.getInstance().getAppContext().getAssets(),
                        "fonts/" + type.name() + ".ttf");
            } catch (RuntimeException e) {
                Logger2.warn("TypeFaceUtils", "font not shipped: " + type);
                typeface = Typeface.DEFAULT_BOLD;
            }
            cache.put(type, typeface);
        }
        return typeface;
    }
}
