package com.yy.mobile.util;

/**
 * A password is weak when it is one character repeated ("aaaaaaaa") or a run of consecutive
 * characters, rising or falling ("12345678", "abcdefgh", "87654321").
 */
public class PasswordUtil {

    private PasswordUtil() {
    }

    public static boolean isWeakPassword(String password) {
        if (password == null || password.length() < 2) {
            return true;
        }
        int step = password.charAt(1) - password.charAt(0);
        if (step < -1 || step > 1) {
            return false;
        }
        for (int i = 2; i < password.length(); i++) {
            if (password.charAt(i) - password.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }
}
