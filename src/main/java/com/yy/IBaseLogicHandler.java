package com.yy;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garvato.core.CoreError;
import com.yy.core.auth.bean.DynamicAuth;

/**
 * The work a BaseActivity hands over: its life-cycle steps, what kind of screen it is, and what
 * to do with the sign-in's second-step and token-error callbacks. BaseActivity fetches the one
 * instance from the core registry and binds itself to it in onCreate.
 */
public interface IBaseLogicHandler {

    void bindActivity(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onMovedToDisplay(int displayId, Configuration config);

    void onLogicStart();

    void onLogicFlag(boolean isLogicFlag);

    void onDestroy();

    boolean isBindingYYAccount();

    boolean needAutoFinishWhenKickedOff();

    boolean needBackToMainWhenKickedOff();

    boolean isGameDetailActivity();

    boolean isChannelActivity();

    boolean isTencentCloudGameActivity();

    boolean isYYCloudGameActivity();

    void onDynamicToken(DynamicAuth dynamicAuth);

    void onRefreshPicCode(boolean success, String urlPath, int errCode, String errDesc, boolean myBad);

    void handleTokenError2119(CoreError error);

    void handleTokenError2120(CoreError error);

    void handleTokenError2122(CoreError error);

    void handleTokenError2124(CoreError error);
}
