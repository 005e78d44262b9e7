// Stand-in for ShareSDK's WeChat platform (ShareSDK is not served by any registry): authorizes
// through the WeChat app; without it the error is a WechatClientNotExistException.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME, "com.tencent.mm");
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
