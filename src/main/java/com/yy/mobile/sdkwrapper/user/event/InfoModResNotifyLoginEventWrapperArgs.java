/*
 * Event carrying a modify type, extra bytes and raw user info keyed by integer id in a
 * SparseArray.
 */
package com.yy.mobile.sdkwrapper.user.event;

import android.util.SparseArray;

public class InfoModResNotifyLoginEventWrapperArgs extends BaseLoginEventWrapper {
    public int modifyType;
    public byte[] extraData;
    public SparseArray<byte[]> userInfoById;

    /**
     * Leaves the inherited result message null.
     */
    public InfoModResNotifyLoginEventWrapperArgs( int modifyType,  byte[] extraData, SparseArray<byte[]> userInfoById){
        this.modifyType = modifyType;
        this.extraData = extraData;
        this.userInfoById= userInfoById;
    }
}
