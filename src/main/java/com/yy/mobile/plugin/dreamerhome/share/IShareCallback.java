package com.yy.mobile.plugin.dreamerhome.share;

import cn.sharesdk.framework.Platform;

/** How a share ended; onShareMessage tells where a saved image went. */
public interface IShareCallback {
    void onShareComplete(Platform platform);

    void onShareError(Platform platform);

    void onShareCancel(Platform platform);

    void onShareMessage(String message);
}
