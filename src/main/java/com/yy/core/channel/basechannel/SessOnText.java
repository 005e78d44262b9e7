/*
 * Has the same text message fields and TEXT_TYPE constants as com.yy.core.channel.SessOnText, but
 * extends MessageBase and so also carries a message, a channel id and a user id.
 */
package com.yy.core.channel.basechannel;

import android.util.SparseArray;

public class SessOnText extends MessageBase {
    public long topSid;
    public long subSid;
    public String content;
    /**
     * Created empty, so it is never null at construction.
     */
    public SparseArray<byte[]> extraPayloads = new SparseArray<byte[]>();
    public static final String DEFAULT_TEXT = "";
    public String extraInfo;

    public static final int TEXT_TYPE_1 = 0x01;
    public static final int TEXT_TYPE_2 = 0x02;
    public static final int TEXT_TYPE_3 = 0x03;
    public static final int TEXT_TYPE_4 = 0x04;
    public static final int TEXT_TYPE_5 = 0x05;
    public static final int TEXT_TYPE_6 = 0x06;
    public static final int TEXT_TYPE_7 = 0x07;
    public static final int TEXT_TYPE_8 = 0x08;
}
