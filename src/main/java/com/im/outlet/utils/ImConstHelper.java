/*
 * Treats only status 200 as success, not other 2xx codes.
 */
package com.im.outlet.utils;

public class ImConstHelper {
    public static boolean isHttpOk(int resposeCode) {
        return 200 == resposeCode;
    }
}
