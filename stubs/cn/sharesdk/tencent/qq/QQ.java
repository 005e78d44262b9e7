// Stand-in for ShareSDK's QQ platform (ShareSDK is not served by any registry): authorizes through
// the QQ app.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
