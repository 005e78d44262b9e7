/*
 * Immutable event payload for an LBS or location failure. It carries an error code, a message and
 * a one-byte source that are set once in the constructor and only read through getters.
 */
package com.garvato.core.foundation.event;

/**
 * LBS服务失败或定位错误事件。
 */
public final class ErrorLbsInfoEventArgs {
    /**
     * 错误码
     */
    private final int errorCode;

    /**
     * 错误信息
     */
    private final String errorMsg;

    /**
     * 来源
     */
    private final byte source;

    public ErrorLbsInfoEventArgs(int errorCode, String errorMsg, byte source) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.source = source;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public byte getSource() {
        return source;
    }
}
