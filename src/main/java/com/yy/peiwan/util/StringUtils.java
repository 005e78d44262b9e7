package com.yy.peiwan.util;

import java.text.Normalizer;

/** Text helpers of the rich-text filters. */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The text in compatibility-composed form (NFKC): full-width marks such as "［" become their
     * plain forms, so tags written either way match.
     */
    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** The number the text writes (spaces around it allowed); 0 when it writes none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
