package com.yy.core.room.protocol;

/**
 * The common part of every smart-protocol reply: result 0 is success, any other value is the
 * server's error code, with msg saying why.
 */
public class BaseEntity {
    public int result;
    public String msg;

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "BaseEntity{result=" + result + ", msg='" + msg + "'}";
    }
}
