/*
 * Result of sending a text chat message: the sender uid, the top and sub channel ids and an
 * integer resultCode. Named result and client type constants are provided for comparison.
 */
package com.yy.core.channel;

import android.util.SparseArray;

public class TextChatSvcResult {
	public final static int RESULT_CODE_0 = 0;
	public final static int RESULT_CODE_1 = 1;
	public final static int RESULT_CODE_2 = 2;
	public final static int RESULT_CODE_3 = 3;
	public final static int RESULT_CODE_4 = 4;
	public final static int RESULT_CODE_5 = 5;
	public final static int RESULT_CODE_6 = 6;
	public final static int RESULT_CODE_7 = 7;
	public final static int RESULT_CODE_8 = 8;
	public final static int RESULT_CODE_9 = 9;
	public final static int RESULT_CODE_10 = 10;
	public final static int RESULT_CODE_11 = 11;
	public final static int RESULT_CODE_12 = 12;
	public final static int RESULT_CODE_13 = 13;
	public final static int RESULT_CODE_14 = 14;
	public final static int RESULT_CODE_15 = 15;
	public final static int RESULT_CODE_16 = 16;
	public final static int RESULT_CODE_17 = 17;
	public final static int RESULT_CODE_18 = 18;
	public final static int RESULT_CODE_19 = 19;
	public final static int RESULT_CODE_20 = 20;
	public final static int RESULT_CODE_21 = 21;
	/**
	 * The result constants run from 0 to 24 but have no name for 22.
	 */
	public final static int RESULT_CODE_23 = 23;
	public final static int RESULT_CODE_24 = 24;
	public long uid;

	public long topSid;
	public long subSid;
	public int resultCode;
	public static final String DEFAULT_TEXT = "";
    public static final int CLIENT_TYPE_1 = 0x01;
    public static final int CLIENT_TYPE_2 = 0x02;
    public static final int CLIENT_TYPE_3 = 0x03;
    public static final int CLIENT_TYPE_4 = 0x04;
    /**
     * Not initialized, so it is null until assigned, unlike the map that SessOnText always
     * creates.
     */
    public SparseArray<byte[]> extraPayloads;
}
