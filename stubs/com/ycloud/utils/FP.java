// Stand-in for the ycloud SDK's FP helpers (com.ycloud.utils.FP, not served by any registry).
package com.ycloud.utils;

import java.util.Collection;

public final class FP {

    private FP() {
    }

    /** True for null or "". */
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null or an empty collection. */
    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
