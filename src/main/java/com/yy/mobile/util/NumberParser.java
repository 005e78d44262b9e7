package com.yy.mobile.util;

/** Number parsing for values from the server or the user, where bad text counts as 0. */
public class NumberParser {

    private NumberParser() {
    }

    /** The int in text, or 0 when text is null, blank or no int. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The long in text, or 0 when text is null, blank or no long. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** True for one or more decimal digits and nothing else. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
