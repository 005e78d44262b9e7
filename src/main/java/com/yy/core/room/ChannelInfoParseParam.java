/*
 * Holds eighteen string values for a channel-info parse as one immutable object. The constructor
 * stores each argument in the final field with the same number, and each getter returns that field
 * as it is. Nothing checks or combines the values, so null or empty strings pass straight through
 * to whoever reads them. The object cannot change after construction, so one instance can be
 * passed around and read many times with the same result.
 */
package com.yy.core.room;

public class ChannelInfoParseParam {
    /**
     * Every parameter is a String, so the compiler cannot catch two arguments given in the wrong
     * order. Position alone decides the field: the Nth argument becomes channelInfoN, so the tenth
     * argument is what getChannelInfo10 returns and the eighteenth is what getChannelInfo18
     * returns.
     */
    public ChannelInfoParseParam(String channelInfo1, String channelInfo2, String channelInfo3, String channelInfo4, String channelInfo5, String channelInfo6, String channelInfo7, String channelInfo8, String channelInfo9, String channelInfo10, String channelInfo11, String channelInfo12, String channelInfo13, String channelInfo14, String channelInfo15, String channelInfo16, String channelInfo17, String channelInfo18) {
        this.channelInfo1 = channelInfo1;
        this.channelInfo2 = channelInfo2;
        this.channelInfo3 = channelInfo3;
        this.channelInfo4 = channelInfo4;
        this.channelInfo5 = channelInfo5;
        this.channelInfo6 = channelInfo6;
        this.channelInfo7 = channelInfo7;
        this.channelInfo8 = channelInfo8;
        this.channelInfo9 = channelInfo9;
        this.channelInfo10 = channelInfo10;
        this.channelInfo11 = channelInfo11;
        this.channelInfo12 = channelInfo12;
        this.channelInfo13 = channelInfo13;
        this.channelInfo14 = channelInfo14;
        this.channelInfo15 = channelInfo15;
        this.channelInfo16 = channelInfo16;
        this.channelInfo17 = channelInfo17;
        this.channelInfo18 = channelInfo18;
    }

    /**
     * Each getter reads a final field set once in the constructor, so it returns the same value
     * for the object's whole life, and null if null was passed in.
     */
    public String getChannelInfo1() {
        return this.channelInfo1;
    }

    public String getChannelInfo2() {
        return this.channelInfo2;
    }

    public String getChannelInfo3() {
        return this.channelInfo3;
    }

    public String getChannelInfo4() {
        return this.channelInfo4;
    }

    public String getChannelInfo5() {
        return this.channelInfo5;
    }

    public String getChannelInfo6() {
        return this.channelInfo6;
    }

    public String getChannelInfo7() {
        return this.channelInfo7;
    }

    public String getChannelInfo8() {
        return this.channelInfo8;
    }

    public String getChannelInfo9() {
        return this.channelInfo9;
    }

    public String getChannelInfo10() {
        return this.channelInfo10;
    }

    public String getChannelInfo11() {
        return this.channelInfo11;
    }

    public String getChannelInfo12() {
        return this.channelInfo12;
    }

    public String getChannelInfo13() {
        return this.channelInfo13;
    }

    public String getChannelInfo14() {
        return this.channelInfo14;
    }

    public String getChannelInfo15() {
        return this.channelInfo15;
    }

    public String getChannelInfo16() {
        return this.channelInfo16;
    }

    public String getChannelInfo17() {
        return this.channelInfo17;
    }

    public String getChannelInfo18() {
        return this.channelInfo18;
    }

    /**
     * The fields are listed in text order (1, then 10 to 18, then 2 to 9), not numeric order. That
     * order has no effect, because the constructor assigns each field by name. Because the fields
     * are final, each can be set only in the constructor, and the class has no setters.
     */
    private final String channelInfo1;
    private final String channelInfo10;
    private final String channelInfo11;
    private final String channelInfo12;
    private final String channelInfo13;
    private final String channelInfo14;
    private final String channelInfo15;
    private final String channelInfo16;
    private final String channelInfo17;
    private final String channelInfo18;
    private final String channelInfo2;
    private final String channelInfo3;
    private final String channelInfo4;
    private final String channelInfo5;
    private final String channelInfo6;
    private final String channelInfo7;
    private final String channelInfo8;
    private final String channelInfo9;
}
