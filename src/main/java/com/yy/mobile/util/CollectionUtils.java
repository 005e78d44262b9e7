/*
 * Answers emptiness and length questions in which a null argument counts as empty or as size zero,
 * so callers need no null checks of their own. The CharSequence aliases delegate to the single
 * isEmpty.
 */
package com.yy.mobile.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness and size checks. */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        // A string of spaces has a length above zero, so it does not count as empty here.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    public static int arraySize(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int longArraySize(long[] array) {
        return array == null ? 0 : array.length;
    }

    public static String arrayToString(int[] array) {
        // Arrays.toString gives "null" for a null array and a form such as "[1, 2]" otherwise.
        return Arrays.toString(array);
    }
}
