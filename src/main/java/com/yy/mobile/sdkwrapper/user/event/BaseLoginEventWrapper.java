/*
 * Base result holder for login events; subclasses set the package-private code and message fields
 * directly.
 */
package com.yy.mobile.sdkwrapper.user.event;

public class BaseLoginEventWrapper {

    int resultCode;
    String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Fixed at 0 in this class.
     */
    public int getResultType() {
        return 0;
    }
}
