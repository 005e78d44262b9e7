/*
 * Tests whether a string is null or has no characters.
 */
package com.syroren.im._internals.shared.statis;

public final class Util {

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
