/*
 * Base for popup components that show status screens and toasts. Each status screen is a child
 * fragment placed into the view's R.id.status_layout container under STATUS_TAG, so a new one
 * replaces the previous one and the hide methods remove it by that tag. Every show path first
 * checks isFragmentActive, the view and the container, then commits with state loss allowed. The
 * context captured in onCreate backs getContext, toasts and the network check. It is dropped in
 * onDestroy together with pending handler work.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.IDataStatus;
import com.yy.mobile.ui.common.FitLandScapeNoDataFragment;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.toastcompat.ToastCompat;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

/**
 * The three click-listener getters at the end feed the retry buttons of the status fragments built
 * here.
 */
public abstract class BasePopupComponent extends PopupComponent implements IDataStatus, IPopupComponent{

    public static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Set from getActivity in onCreate and nulled in onDestroy, so it is null outside that window.
     */
    protected Context context;

    /**
     * A single reused toast, created on the first show and only given new text afterwards.
     */
    private Toast toast;

    private Handler handler = new SafeDispatchHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Returns the cached activity, not the fragment's live host, so it is null before onCreate and
     * after onDestroy.
     */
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
        // Cancels a still-visible toast so it doesn't outlive the paused screen.
        if (toast != null) {
            toast.cancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted through
            // getHandler runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After recreation the framework restores the status fragment but not its click listeners,
        // so they are set again here.
        if (savedInstanceState != null) {
            final Fragment findFragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
            // NoMobileLiveFragment is tested first so it gets the network-error listener; any
            // other IStatusFragment gets the empty listener.
            if (findFragment != null && findFragment instanceof NoMobileLiveFragment) {
                final NoMobileLiveFragment fragment = (NoMobileLiveFragment) findFragment;
                fragment.setRetryClickListener(getNetworkErrorClickListener());
            } else if (findFragment != null && findFragment instanceof IStatusFragment) {
                final String msg = "xuwakao, onViewStateRestored re-set listener";
                if (!Logger2.isReleaseBuild()) {
                    Logger2.info(this, msg);
                }
                final IStatusFragment fragment = (IStatusFragment) findFragment;
                fragment.setRetryClickListener(getEmptyClickListener());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!Logger2.isReleaseBuild()) {
            Logger2.info(this, "xuwakao, fragment onHiddenChanged hidden = " + hidden);
        }
    }

    /**
     * Routes to showEmptyWithImage(0, 0), which places a LoadingFragment with no icon or tip
     * resource.
     */
    @Override
    public void showLoading() {
       showEmptyWithImage(0,0);
    }

    /**
     * Shows the loading fragment inside the given view instead of this fragment's own view.
     */
    @Override
    public void showCustomView(View rootView) {
        showEmptyView(rootView, 0 , 0);
    }

    /**
     * Routes to showErrorWithImage(0, 0), which places a ReloadFragment.
     */
    @Override
    public void showEmpty() {
        showErrorWithImage(0,0);
    }

    @Override
    public void showEmptyWithImage(int iconResId, int strResId) {
        showEmptyView(getView() , iconResId , strResId);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showEmptyView(View view, int iconResId, int strResId) {
        // Skips the work when the host is inactive or the view is null; the id check guards
        // against a container without a positive id.
        if(!isFragmentActive()) return;
        if (view == null) {
            return;
        }
        final View layoutParent = view.findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            return;
        }
        // replace with STATUS_TAG swaps out whatever status fragment the container held.
        final Fragment loadingFragment = LoadingFragment.newInstanceWithTipAndDrawable(iconResId, strResId);
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                loadingFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showErrorWithImage(int iconResId, int strResId) {
        showErrorView(getView() , iconResId , strResId);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showErrorView(View view, int iconResId, int strResId) {
        // Places a ReloadFragment whose retry click uses getEmptyClickListener, after the same
        // checks as showEmptyView.
        if(!isFragmentActive()) return;
        if (view == null) {
            Logger2.warn(this, "xuwakao, showReload view is NULL");
            return;
        }
        final View layoutParent = view.findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "xuwakao, had not set layout id ");
            return;
        }
        final ReloadFragment reloadFragment = ReloadFragment.newInstance(iconResId, strResId);
        reloadFragment.setRetryClickListener(getEmptyClickListener());
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                reloadFragment, STATUS_TAG).commitAllowingStateLoss();
    }


    @Override
    public void showError() {
        // Chain: showNetworkError(0, 0), then showNetworkErrorView, which shows a NoDataFragment
        // with empty tip text.
        showNetworkError(0, 0);
    }

    @Override
    public void showNetworkError(int iconResId, int strResId) {
        showNetworkErrorView(getView() , iconResId , strResId);
    }

    @Override
    public void showMessage(int iconResId, CharSequence tipText) {
        showViewMessage(getView() , iconResId , tipText);
    }

    @Override
    public void showNetworkErrorView(View view, int iconResId, int strResId) {
        // A non-positive string id means no text: for strResId 0 the tip is ""; a positive id is
        // resolved through getString.
        if (strResId <= 0) {
            showViewMessage(view , iconResId , "");
        } else {
            showViewMessage(view , iconResId , getString(strResId));
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void showViewMessage(View view , int iconResId , CharSequence tipText) {
        if(!isFragmentActive()) return;
        if (view == null) {
            Logger2.warn(this, "xuwakao, showNoData view is NULL");
            return;
        }
        final View layoutParent = view.findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "xuwakao, had not set layout id ");
            return;
        }
        final NoDataFragment noDataFragment = NoDataFragment.newInstance(iconResId, tipText);
        noDataFragment.setRetryClickListener(getEmptyClickListener());
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                noDataFragment, STATUS_TAG).commitAllowingStateLoss();
    }
    
    /**
     * Same as showViewMessage, but uses the FitLandScapeNoDataFragment variant.
     */
    @SuppressLint("ResourceType")
    public void showLandscapeNoData(View view , int iconResId , CharSequence tipText) {

        if(!isFragmentActive()) return;
        if (view == null) {
            Logger2.warn(this, "xuwakao, showNoData view is NULL");
            return;
        }
        final View layoutParent = view.findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "xuwakao, had not set layout id ");
            return;
        }
        final NoDataFragment noDataFragment = FitLandScapeNoDataFragment.newInstance(iconResId, tipText);
        noDataFragment.setRetryClickListener(getEmptyClickListener());
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                noDataFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    @SuppressLint("ResourceType")
    public void showActionMessage(int iconResId , String tipText , String msgText , View.OnClickListener listener) {

        // Uses this fragment's own view; the listener belongs to the button, and the empty
        // listener is not attached here.
        if(!isFragmentActive()) return;
        if (getView() == null) {
            Logger2.warn(this, "showNoDataWithBtn view is NULL");
            return;
        }
        final View layoutParent = getView().findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "had not set layout id ");
            return;
        }
        final NoDataFragmentWithBtn fragment = NoDataFragmentWithBtn.newInstance(iconResId , tipText);
        fragment.setButton(msgText, listener);
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                fragment, STATUS_TAG).commitAllowingStateLoss();
    }


    @Override
    @SuppressLint("ResourceType")
    public void hideLoading() {

        if(!isFragmentActive()) return;
        if (getView() == null) {
            Logger2.warn(this, "xuwakao, showNetworkErr view is NULL");
            return;
        }
        final View layoutParent = getView().findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "xuwakao, had not set layout id ");
            return;
        }
        // Removes whatever fragment holds STATUS_TAG, whichever show method placed it; nothing
        // happens if there is none.
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideEmpty() {
        // Unlike hideLoading, this skips the active and view checks and only needs the child
        // manager.
        final Fragment targetFragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (targetFragment != null) {
            getChildFragmentManager().beginTransaction().remove(targetFragment).commitAllowingStateLoss();
        } else  {
            if (!Logger2.isReleaseBuild()) {
                Logger2.info(this, "xuwakao, status fragment is NULL");
            }
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void hideError() {
        if(!isFragmentActive()) return;
        if (getView() == null) {
            Logger2.warn(this, "xuwakao, showNoMobileLiveData view is NULL");
            return;
        }
        final View layoutParent = getView().findViewById(R.id.status_layout);
        if (layoutParent.getId() <= 0) {
            Logger2.warn(this, "xuwakao, had not set layout id ");
            return;
        }
        // Places a NoMobileLiveFragment in the status slot, with retry wired to
        // getNetworkErrorClickListener, the same pairing that onViewStateRestored restores.
        final NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        fragment.setRetryClickListener(getNetworkErrorClickListener());
        getChildFragmentManager().beginTransaction().replace(layoutParent.getId(),
                fragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    public void setStatusCode(int status) {
        // Applies status to this fragment's own view through setViewPadding.
        setViewPadding(getView(), status);
    }


    @Override
    public void setViewPadding(View view, int status) {
        if(!isFragmentActive()) return;
        if (view == null) {
            Logger2.warn(this, "xuwakao, showReload view is NULL");
            return;
        }
        // Works on a StatusLayout found as the parent of R.id.loading_more rather than on
        // status_layout; the status value and the error listener go to showRetry.
        final View layoutParent = view.findViewById(R.id.loading_more);
        if (layoutParent == null) {
            Logger2.warn(this, "xuwakao, showReload more is NULL");
            return;
        }
        final StatusLayout statusLayout = (StatusLayout) layoutParent.getParent();
        statusLayout.showRetry(status, getErrorClickListener());
    }


    @Override
    public void restoreDefault() {
        if(!isFragmentActive()) return;
        if (getView() == null) {
            Logger2.warn(this, "xuwakao, showReload view is NULL");
            return;
        }
        final View layoutParent = getView().findViewById(R.id.loading_more);
        if (layoutParent == null) {
            Logger2.warn(this, "xuwakao, showReload more is NULL");
            return;
        }
        final StatusLayout statusLayout = (StatusLayout) layoutParent.getParent();
        // Returns the same StatusLayout to its loading state.
        statusLayout.showLoading();
    }

    /**
     * False with no host, with a finishing host, or with a destroyed host on API 17 and later,
     * where isDestroyed exists; earlier APIs skip that last test.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isFragmentActive() {
        if(getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Thin pass-throughs to LoginUtil and NetworkUtils; isNetworkAvailable uses the cached
     * context, so it is given null after onDestroy.
     */
    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
    }

    public boolean isLoggedIn() {
        return LoginUtil.isLogined();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    public boolean checkNetworkWithToast() {
        boolean isNetAvailable = isNetworkAvailable();
        // The toast needs a context; without one the result is still returned but nothing is
        // shown.
        if (!isNetAvailable && getContext() != null) {
            showToast(R.string.str_network_not_capable, Toast.LENGTH_SHORT);
        }
        return isNetAvailable;
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * duration only applies when the toast is first created; later calls keep the first duration
     * and just replace the text.
     */
    @SuppressLint("ShowToast")
    public void showToast(int resId, int duration) {
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), resId, duration);
            }
        } else {
            toast.setText(resId);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void showToast(String label) {
        showToast(label, Toast.LENGTH_SHORT);
    }

    /**
     * Shares the toast field with the resource variant, so whichever variant runs first fixes the
     * toast instance both use.
     */
    @SuppressLint("ShowToast")
    public void showToast(String label, int duration) {
        if (toast == null) {
            if (getContext() != null) {
                toast = ToastCompat.makeText(getContext(), label, duration);
            }
        } else {
            toast.setText(label);
        }
        if (toast != null) {
            toast.show();
        }
    }


    /**
     * cls only fixes T; the cast is unchecked, so a wrong type fails where the result is used. An
     * attached activity is needed.
     */
    public <T> T getActivityFragmentById(int id, Class<T> cls) {
        return (T) getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Looks in this fragment's child manager rather than the activity's.
     */
    public <T> T getChildFragmentById(int id, Class<T> cls) {
        return (T) getChildFragmentManager().findFragmentById(id);
    }

    public <T> T getActivityFragmentByTag(String tag, Class<T> cls) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    public <T> T getActivityAs(Class<T> cls) {
        return (T)getActivity();
    }

    /**
     * Handler whose queue is emptied in onDestroy; work posted here is dropped on destruction.
     */
    protected Handler getHandler() {
        return handler;
    }

    /**
     * The default retry listeners are null; subclasses supply actions by overriding these three
     * getters.
     */
    @Override
    public View.OnClickListener getEmptyClickListener() {
        return null;
    }

    @Override
    public View.OnClickListener getErrorClickListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNetworkErrorClickListener() {
        return null;
    }
}
