package com.yy.peiwan.baseui;

import android.support.v4.app.FragmentManager;

import io.reactivex.disposables.Disposable;

/**
 * What a screen offers to the parts that run inside it: what kind of screen it is, its strings,
 * fragments, toasts, and a place to keep subscriptions until it closes.
 */
public interface IBaseForCloudGame {

    boolean isBindingYYAccount();

    boolean needAutoFinishWhenKickedOff();

    boolean needBackToMainWhenKickedOff();

    boolean isGameDetailActivity();

    boolean isChannelActivity();

    boolean isTencentCloudGameActivity();

    boolean isYYCloudGameActivity();

    String getGameString(int resId);

    String getGameString(int resId, Object... formatArgs);

    FragmentManager getFragManager();

    void toast(String text);

    void addDisposable(Disposable d);
}
