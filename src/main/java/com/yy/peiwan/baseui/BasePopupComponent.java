/*
 * Base popup component that adds Activity-scoped helpers: a cached Context, one reusable Toast, a
 * lazily built loading overlay and DialogManager, login and network checks, and typed fragment
 * lookups. onCreate caches the Activity as context and subscribes to NotificationCenter. onDestroy
 * clears pending handler work, nulls context and unsubscribes, so helpers that need a context
 * belong between those two calls. onPause cancels the shown toast. onDestroyView dismisses and
 * drops the dialog manager, and a later getDialogManager call builds a new one. The connectivity
 * callback is left empty for subclasses.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.garvato.baseapi.R;

public abstract class BasePopupComponent extends PopupComponent implements IConnectivityClient, IPopupComponent {

    /**
     * Set in onCreate and nulled in onDestroy. getContext returns this field rather than the
     * framework value, so it is null outside that window.
     */
    protected Context context;
    /**
     * One Toast is shared by all toast helpers, so a new message replaces the current text instead
     * of stacking toasts.
     */
    private Toast toast;
    protected LoadingView loadingView;
    private DialogManager dialogManager;
    /**
     * Created with the object and never replaced; its queue is cleared in onDestroy.
     */
    private Handler handler = new SafeDispatchHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this line runs, getContext and every helper built on it see null.
        context = this.getActivity();
        // Registered here and removed in onDestroy, so observation lasts from create to destroy.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared toast when paused. The instance is kept for reuse.
        if (toast != null) {
            toast.cancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so posted Runnables cannot
            // run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        this.context = null;
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissal is wrapped so that a failure during view teardown is logged rather than
        // thrown. If dismissDialog throws, the reference is kept.
        try {
            if (dialogManager != null) {
                dialogManager.dismissDialog();
                // Dropping the reference lets getDialogManager build a fresh manager if the view
                // is recreated.
                dialogManager = null;
            }
        } catch (Exception e) {
            Logger2.error(this,"onDestroy dismiss dialog error.", e);
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(this,"devuser, fragment onHiddenChanged hidden = " + hidden);
    }

    /**
     * Built once, attached to the host Activity and hidden. Later calls do nothing while
     * loadingView is set.
     */
    public void initLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(getActivity());
            loadingView.attach(getActivity());
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoading(String message) {
        // Builds the overlay lazily, so callers need not call initLoadingView first.
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setMessage(message);
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing if the overlay was never created.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        // isDestroyed exists only from API 17. Because the SDK check comes first and
        // short-circuits, older devices test only for null and isFinishing.
        return getActivity() != null && !getActivity().isFinishing() && (Build.VERSION.SDK_INT < 17 || !getActivity().isDestroyed());
    }


    /**
     * Empty by default; subclasses may override.
     */
    public void onShow() {
    }

    public void onHide() {
    }


    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            // Built lazily from the cached context, which is null before onCreate or after
            // onDestroy.
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }

    public boolean isLoggedIn() {
        return LoginUtil.isLogined();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * Returns availability. When offline, it also shows a short network toast, but only if a
     * context is cached.
     */
    public boolean checkNetwork() {
        boolean isAvailable = isNetworkAvailable();
        if (!isAvailable) {
            if (getContext() != null) {
                showToast(R.string.str_network_not_capable, Toast.LENGTH_SHORT);
            }
        }
        return isAvailable;
    }

    /**
     * Returns the login state. When logged out, it opens the login page first, so false means
     * login was already requested.
     */
    public boolean checkLogin() {
        boolean isLogin = isLoggedIn();
        if (!isLogin) {
            openLoginPage();
        }
        return isLogin;
    }

    public void openLoginPage() {
        // A NavigationUtilApi must be registered in CoreApiManager beforehand, because getApi
        // returns null otherwise.
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).openLogin(getContext(), false, false);
    }

    public void openLoginPageForced(boolean forced) {
        // forced goes into openLogin's withThirdParty slot, and topActivity is always false here.
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).openLogin(getContext(), forced, false);
    }

    public void showToast(int resourceId) {
        showToast(resourceId, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(int resourceId, int duration) {
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), resourceId, duration);
            }
        } else {
            toast.setText(resourceId);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void showToastText(String text) {
        showToastTextWithDuration(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToastTextWithDuration(String text, int duration) {
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), text, duration);
            }
        } else {
            toast.setText(text);
        }
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * cls is unused and the cast is unchecked, so a wrong type surfaces as ClassCastException
     * where the caller assigns the result. It needs an attached Activity.
     */
    public <T> T findFragmentById2(@IdRes int res, Class<T> cls) {
        T t = (T) getActivity().getSupportFragmentManager().findFragmentById(res);
        return t;
    }

    /**
     * Searches this component's child fragments instead of the Activity's, with the same unchecked
     * cast.
     */
    public <T> T findChildFragmentById(@IdRes int res, Class<T> cls) {
        FragmentManager fragmentManager = getChildFragmentManager();
        T t = (T)fragmentManager.findFragmentById(res);
        return t;
    }

    /**
     * Returns null when no fragment in the Activity's manager has this tag; the cast is unchecked.
     */
    public <T> T findFragmentByTag2(String tag, Class<T> cls) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        T t = (T)fragmentManager.findFragmentByTag(tag);
        return t;
    }



    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState connectivityState, IConnectivityCore.ConnectivityState connectivityState1) {

    }

    /**
     * Unchecked cast of getActivity(); cls only fixes T.
     */
    public <T> T getHostActivity(Class<T> cls) {
        return (T)getActivity();
    }

    protected Handler getHandler() {
        return handler;
    }

    protected boolean isLandscape() {
        // Reads the current configuration on each call, so the answer follows rotations.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
