package com.yy.mobile.http;

/** The extras a caller prepares for a request. */
public class RequestExtras {

    private ExtraInfo extraInfo;

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
