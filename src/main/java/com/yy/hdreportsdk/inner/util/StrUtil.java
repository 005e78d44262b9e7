package com.yy.hdreportsdk.inner.util;

public class StrUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** null becomes "", other values are kept without surrounding blanks. */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }
}
