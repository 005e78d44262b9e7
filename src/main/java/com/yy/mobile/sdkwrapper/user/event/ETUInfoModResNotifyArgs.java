/*
 * Event carrying a modify type and the changed user attribute maps, with an optional result
 * message.
 */
package com.yy.mobile.sdkwrapper.user.event;

public class ETUInfoModResNotifyArgs extends BaseLoginEventWrapper {
    public int modifyType;
    public IMUserInfoMap[] userInfos;

    public ETUInfoModResNotifyArgs(int modifyType, IMUserInfoMap[] userInfos) {
        // Delegates with a null result message.
        this(null, modifyType, userInfos);
    }

    public ETUInfoModResNotifyArgs(String resultMessage, int modifyType, IMUserInfoMap[] userInfos) {
        this.modifyType = modifyType;
        this.userInfos = userInfos;
        this.resultMessage = resultMessage;
    }
}
