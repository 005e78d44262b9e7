/*
 * Integer constants for channel error codes: 0 to 22, plus 200 and 401 to 406. Callers compare
 * these plain ints directly against codes received elsewhere. Two alias names reuse existing
 * values, and no constant here has the value 13.
 */
package com.yy.core.channel;

public class ChannelError {
    public final static int ERROR_CODE_0 = 0;
    public final static int ERROR_CODE_1 = 1;
    public final static int ERROR_CODE_2 = 2;
    public final static int ERROR_CODE_3 = 3;
    public final static int ERROR_CODE_4 = 4;
    public final static int ERROR_CODE_5 = 5;
    public final static int ERROR_CODE_6 = 6;
    public final static int ERROR_CODE_7 = 7;
    public final static int ERROR_CODE_8 = 8;
    public final static int ERROR_CODE_9 = 9;
    public final static int ERROR_CODE_10 = 10;
    public final static int ERROR_CODE_11 = 11;
    public final static int ERROR_CODE_12 = 12;
    /**
     * Equal to ERROR_CODE_11, so a switch cannot list both as separate cases and a comparison
     * cannot tell them apart.
     */
    public final static int ERROR_CODE_11_ALIAS = 11;
    public final static int ERROR_CODE_14 = 14;
    public final static int ERROR_CODE_15 = 15;
    public final static int ERROR_CODE_16 = 16;
    public final static int ERROR_CODE_17 = 17;
    public final static int ERROR_CODE_18 = 18;
    public final static int ERROR_CODE_19 = 19;
    public final static int ERROR_CODE_20 = 20;
    public final static int ERROR_CODE_21 = 21;
    public final static int ERROR_CODE_22 = 22;
    /**
     * Same value as ERROR_CODE_22.
     */
    public final static int ERROR_CODE_22_ALIAS = 22;
    public final static int ERROR_CODE_200 = 200;
    public final static int ERROR_CODE_401 = 401;
    public final static int ERROR_CODE_403 = 403;
    public final static int ERROR_CODE_404 = 404;
    public final static int ERROR_CODE_405 = 405;
    public final static int ERROR_CODE_406 = 406;
}
