// Stand-in for the maker's ShareSDK wrapper (com.yy.android.ShareSDKModel, not served by any
// registry): authorizes the user on a ShareSDK platform and reports to the listener.
package com.yy.android;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDKModel {

    public enum SharePlatform {
        QQ, Wechat
    }

    private static final ShareSDKModel INSTANCE = new ShareSDKModel();

    public static ShareSDKModel getInstance() {
        return INSTANCE;
    }

    public void authorize(Context context, SharePlatform platform, PlatformActionListener listener) {
        ShareSDK.initSDK(context);
        Platform p = ShareSDK.getPlatform(platform == SharePlatform.QQ ? QQ.NAME : Wechat.NAME);
        p.setPlatformActionListener(listener);
        p.authorize();
    }
}
