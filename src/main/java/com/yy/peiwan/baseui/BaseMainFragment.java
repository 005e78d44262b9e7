/*
 * Ties a fragment's helpers to its lifecycle. onCreate registers the fragment with
 * NotificationCenter for sign-in callbacks. onDestroy undoes everything it built: the observer,
 * pending handler work, subscriptions, the dialog and the loading overlay. paused tracks onResume
 * and onPause. The dialog manager and overlay are created on first use. Most IAuthNotify callbacks
 * are empty, so subclasses override only what they need.
 */
package com.yy.peiwan.baseui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.garvato.baseapi.R;
import com.garvato.core.CoreError;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppEnv;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.mobile.bizmodel.login.LoginResult;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: gets the sign-in callbacks (IAuthNotify) from creation to
 * destruction, keeps subscriptions until then, and offers a dialog manager, a loading overlay on
 * the host activity, toasts and a network check.
 */
public class BaseMainFragment extends Fragment implements IAuthNotify {

    /**
     * Filled by addDisposable and emptied in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Its pending posts and messages are dropped in onDestroy, so nothing already queued here runs
     * after the fragment is destroyed.
     */
    private final Handler handler = new SafeDispatchHandler();
    private DialogManager dialogManager;
    private LoadingView loadingView;
    /**
     * Starts true, so isPaused reports paused before the first onResume.
     */
    private boolean paused = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so the sign-in callbacks stop with the fragment.
        NotificationCenter.INSTANCE.removeObserver(this);
        handler.removeCallbacksAndMessages(null);
        // clear disposes every subscription added through addDisposable but leaves the container
        // usable.
        disposables.clear();
        if (dialogManager != null) {
            // The manager is dropped as well, so a later getDialogManager call builds a fresh one.
            dialogManager.dismissDialog();
            dialogManager = null;
        }
        // The overlay sits in the activity's view tree, which can outlive this fragment, so it is
        // detached from its parent here.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public Handler getHandler() {
        return handler;
    }

    /** The host activity while attached, otherwise the application. */
    public Context getHostContext() {
        Context context = getActivity();
        // Lets the network check and the dialog manager work while the fragment is detached.
        return context != null ? context : AppEnv.getInstance().getAppContext();
    }

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    public DialogManager getDialogManager() {
        // Built once with the context of that moment, so if it is first asked for while detached
        // it keeps the application context.
        if (dialogManager == null) {
            dialogManager = new DialogManager(getHostContext());
        }
        return dialogManager;
    }

    /** Covers the host activity with a loading overlay showing the message. */
    public void showLoadingDialog(String message) {
        // Without a host activity there is nowhere to attach the overlay, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        // One overlay per fragment: later calls only swap the message and show it again.
        if (loadingView == null) {
            loadingView = new LoadingView(getActivity());
            loadingView.attach(getActivity());
        }
        loadingView.setMessage(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingDialog() {
        if (loadingView != null) {
            // Only hidden, not detached, so the next showLoadingDialog reuses it.
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(String text) {
        CommonToast.showShort(text);
    }

    public void showToastRes(int resId) {
        CommonToast.showShort(resId);
    }

    /** True when the network is up; otherwise tells the user so and returns false. */
    public boolean checkNetToast() {
        if (NetworkUtils.isNetworkAvailable(getHostContext())) {
            return true;
        }
        showToastRes(R.string.str_network_not_capable);
        return false;
    }

    /** A request of this screen failed: tells the user, naming the network when it is down. */
    public void onRequestFailed() {
        // With the network down the user sees only the network message; with it up, they see the
        // general failure message.
        if (checkNetToast()) {
            showToastRes(R.string.str_request_failed);
        }
    }

    /**
     * Sign-in callbacks are no-ops here; subclasses override the ones they need.
     */
    @Override
    public void onLoginSucceed(long uid) {
    }

    @Override
    public void onLoginAccountChanged(long newUid, long oldUid) {
    }

    @Override
    public void onLoginAccountOnAnonymous(boolean on) {
    }

    @Override
    public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType) {
    }

    @Override
    public void onLoginFailSessionEnd(CoreError error) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onKickOff(byte[] reason, int kickTime) {
    }

    @Override
    public void onShowLoadingProgressbar() {
    }

    @Override
    public void onShowLoadingProgressbarInter() {
    }

    @Override
    public void onHideLoadingProgressbar() {
    }

    /**
     * The only callback with behaviour: the internal hide signal closes this fragment's overlay,
     * while onHideLoadingProgressbar leaves it open.
     */
    @Override
    public void onHideLoadingProgressbarInter() {
        hideLoadingDialog();
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
    }

    @Override
    public void onCheckMobileRegister(boolean success, int errorCode, String responseInfo) {
    }

    @Override
    public void onVerifySmsCode(boolean success, int errorCode, String errorStr) {
    }

    @Override
    public void onSmsUpNotReceived() {
    }

    @Override
    public void onSmsCodeDown(int codeType, int picCodeType, String mobile, @Nullable DynamicAuth dynamicAuth,
                              boolean isNewMobile) {
    }

    @Override
    public void onRefreshPicCode(boolean success, String picUrl, int errorCode, String errorStr,
                                 boolean shouldShowAuthDialog) {
    }

    @Override
    public void onDynamicToken(DynamicAuth dynamicAuth) {
    }

    @Override
    public void onDynamicTokenErr(CoreError coreError) {
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accountInfos, CoreError coreError) {
    }

    @Override
    public void onNextVerify(String username, String credentials, String jCorpType,
                             ArrayList<LoginResult> loginResList) {
    }
}
