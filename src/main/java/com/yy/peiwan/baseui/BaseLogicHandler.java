package com.yy.peiwan.baseui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvato.baseapi.R;
import com.garvato.core.CoreError;
import com.yy.IBaseLogicHandler;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppEnv;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one logic handler all BaseActivity screens share (the core registry keeps a single
 * instance). Each screen binds itself when it is created; the calls act on the newest bound
 * screen that is still open. Creating a screen registers it for the client notifications
 * (IAuthNotify, IConnectivityClient), which BaseActivity drops again when it is destroyed.
 * This app has no channel, game or cloud-game screens and no YY-account binding, and a kick-off
 * leaves the screens where they are.
 */
@DartsRegister(dependent = IBaseLogicHandler.class)
public class BaseLogicHandler implements IBaseLogicHandler {

    private static final String TAG = "BaseLogicHandler";

    private final List<WeakReference<Activity>> bound = new ArrayList<>();

    @Override
    public void bindActivity(Activity activity) {
        bound.add(new WeakReference<>(activity));
    }

    /** The newest bound screen that is not closing, or null. */
    private Activity current() {
        for (int i = bound.size() - 1; i >= 0; i--) {
            Activity activity = bound.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Activity activity = current();
        if (activity != null) {
            NotificationCenter.INSTANCE.addObserver(activity);
        }
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        Logger2.info(TAG, "screen " + current() + " moved to display " + displayId);
    }

    @Override
    public void onLogicStart() {
        Logger2.info(TAG, "logic start on " + current());
    }

    @Override
    public void onLogicFlag(boolean isLogicFlag) {
        Logger2.info(TAG, "logic flag " + isLogicFlag + " on " + current());
    }

    /** Forgets the screens that are closing or gone. */
    @Override
    public void onDestroy() {
        for (Iterator<WeakReference<Activity>> it = bound.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }

    @Override
    public boolean isBindingYYAccount() {
        return false;
    }

    @Override
    public boolean needAutoFinishWhenKickedOff() {
        return false;
    }

    @Override
    public boolean needBackToMainWhenKickedOff() {
        return false;
    }

    @Override
    public boolean isGameDetailActivity() {
        return false;
    }

    @Override
    public boolean isChannelActivity() {
        return false;
    }

    @Override
    public boolean isTencentCloudGameActivity() {
        return false;
    }

    @Override
    public boolean isYYCloudGameActivity() {
        return false;
    }

    /** The sign-in asks for a second check: its prompt is shown to the user. */
    @Override
    public void onDynamicToken(DynamicAuth dynamicAuth) {
        Logger2.info(TAG, "second check asked, strategy " + dynamicAuth.strategy);
        if (!TextUtils.isEmpty(dynamicAuth.promptContent)) {
            CommonToast.showShort(dynamicAuth.promptContent);
        }
    }

    @Override
    public void onRefreshPicCode(boolean success, String urlPath, int errCode, String errDesc, boolean myBad) {
        if (!success) {
            CommonToast.showShort(TextUtils.isEmpty(errDesc)
                    ? AppEnv.getInstance().getAppContext().getString(R.string.str_verify_failed) : errDesc);
        }
    }

    @Override
    public void handleTokenError2119(CoreError error) {
        showTokenError(error);
    }

    @Override
    public void handleTokenError2120(CoreError error) {
        showTokenError(error);
    }

    @Override
    public void handleTokenError2122(CoreError error) {
        showTokenError(error);
    }

    @Override
    public void handleTokenError2124(CoreError error) {
        showTokenError(error);
    }

    /** The error's own message, or a general one when it has none. */
    private void showTokenError(CoreError error) {
        Logger2.warn(TAG, "token error " + error.code + ": " + error.message);
        CommonToast.showShort(TextUtils.isEmpty(error.message)
                ? AppEnv.getInstance().getAppContext().getString(R.string.str_verify_failed) : error.message);
    }
}
