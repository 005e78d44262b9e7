/*
 * Data holder for a text message received in a channel, with its top and sub channel ids, content
 * and extra information.
 */
package com.yy.core.channel;

import android.util.SparseArray;

public class SessOnText {
    public static final int TEXT_TYPE_1 = 0x01;
    public static final int TEXT_TYPE_2 = 0x02;
    public static final int TEXT_TYPE_3 = 0x03;
    public static final int TEXT_TYPE_4 = 0x04;
    public static final int TEXT_TYPE_5 = 0x05;
    public static final int TEXT_TYPE_6 = 0x06;
    public static final int TEXT_TYPE_7 = 0x07;
    public static final int TEXT_TYPE_8 = 0x08;

    public long topSid;
    public long subSid;
    public String content;
    /**
     * Starts as an empty map, so readers can query keys without a null check.
     */
    public SparseArray<byte[]> extraPayloads = new SparseArray<byte[]>();
    public String extraInfo;

    public static final String DEFAULT_TEXT = "";
}
