/*
 * Gives every screen built on it shared lifecycle handling. onCreate applies an orientation
 * workaround, binds an IBaseLogicHandler taken from CoreFactory and sets up the status bar.
 * onDestroy releases the handler, observers, input-method references, Rx subscriptions, dialog and
 * state view. Many login, kick-off and cloud-game queries are forwarded to that logic handler
 * through ensureLogicHandler. Resources, assets and theme are all routed through SmallProxy.
 * Status is shown in three independent ways: fragments in the status_layout container under one
 * tag, a state view laid over baseView, and a lazily created LoadingView.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.yy.IBaseLogicHandler;
import com.yy.IDialogManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.bizmodel.login.LoginResult;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.small.SmallProxy;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.util.DontProguardMethod;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.yy.peiwan.baseui.widget.view.TurningImageView;
import com.yy.peiwan.util.StatusBarUtil;
import com.garvato.baseapi.R;
import com.garvato.core.CoreFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends RxFragmentActivity implements IAuthNotify,
        IConnectivityClient, IBaseForCloudGame, IDialogBaseDelegate {
    protected LoadingView loadingView;

    public static final String toLoginAgainKey = "to_login_again";

    private static final String logTag = "BaseActivity";

    private static final String statusTag = "STATUS_TAG";

    /**
     * Nulls each of three private InputMethodManager view fields that holds a view whose context
     * is destContext, so the system service stops pointing at views of this screen. Nulls and
     * non-view values are skipped. A reflection failure on one field is logged and the loop moves
     * on to the next field.
     */
    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {

            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {


                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {

                    View v_get = (View) obj_get;

                    if (v_get.getContext() == destContext) {

                        f.set(imm, null);
                    } else {

                        // Stops at the first view owned by another context, so fields after it are
                        // not examined.
                        break;
                    }
                }
            } catch (Throwable t) {

                Logger2.error(logTag, "fixInputMethodManagerLeak Throwable", t);
            }
        }

    }

    /**
     * Filled through addDisposable. onDestroy calls clear, which disposes the contents but leaves
     * the container open for later adds.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Opt-in cache for findViewCached: only ids already present as keys are ever cached.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();


    /**
     * Last Resources returned by SmallProxy, which is passed back to it on every getResources
     * call.
     */
    private Resources resources;
    private Context context;
    private IDialogManager dialogManager;

    /**
     * The same instance is returned by getHandler and getDelegateHandler; onDestroy removes all of
     * its pending callbacks and messages.
     */
    private Handler handler = new SafeDispatchHandler();

    /**
     * The click listener reads this field at click time, so a click reports the type from the
     * latest showStateView call.
     */
    private int stateType;
    public View baseView;
    /**
     * Inflated once and reused; removeStateView only detaches it from baseView.
     */
    private ViewGroup stateView;

    private boolean resumed;

    /**
     * State types passed to showStateView; only STATE_LOADING spins the image and hides the text.
     */
    public final static int STATE_LOADING = 1;

    public final static int STATE_EMPTY = STATE_LOADING + 1;

    public final static int STATE_ERROR = STATE_EMPTY + 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate. Android 8.0 rejects a fixed orientation on translucent
        // or floating windows, so the orientation stored in mActivityInfo is reset to unspecified
        // first.
        fixAndroid8Orientation();

        super.onCreate(savedInstanceState);
        // context stays null until this point, so getContext and getDialogManager depend on
        // onCreate having run.
        context = this;
        // Binds the logic handler before passing the saved state to it.
        ensureLogicHandler();
        logicHandler.onCreate(savedInstanceState);
        if (StatusBarUtil.isSupported()) {
            // Leaves the status bar untouched when it is already in light mode or a subclass
            // reports it as adjusted; otherwise paints it white and switches it to light mode.
            if (!isStatusBarAdjusted(StatusBarUtil.getStatusBarMode(this))) {

                StatusBarUtil.setColor(this, getResources().getColor(R.color.color_white));
                StatusBarUtil.setLightMode(this);
            }
        }
    }

    /**
     * Returns true only when the workaround was applied: API 26 exactly, a translucent or floating
     * window, and reflective access to Activity's mActivityInfo succeeded.
     */
    private boolean fixAndroid8Orientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) field.get(this);
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
                return true;
            } catch (Exception e) {
                Logger2.error(logTag, "fixAndroid8Orientation", e);
            }
        }
        return false;
    }

    /**
     * Reads the platform's hidden Window styleable array from the current theme and passes it to
     * the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection failure is logged and
     * yields false, and the orientation workarounds then do nothing.
     */
    private boolean isWindowTranslucent() {
        boolean isTranslucentOrFloating = false;

        try {
            TypedArray obtainStyledAttributes = this.obtainStyledAttributes((int[]) (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get((Object) null));
            Method method_isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method_isTranslucentOrFloating.setAccessible(true);
            isTranslucentOrFloating = (Boolean) method_isTranslucentOrFloating.invoke((Object) null, obtainStyledAttributes);
            method_isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            Logger2.error(logTag, "isTranslucentOrFloating", e);
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests under the same conditions as the onCreate workaround, so a
        // later call cannot set a fixed orientation on a translucent API 26 window.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Fetches from CoreFactory and binds at most once per instance. While the registry returns
     * null it retries on each call, and the callers below then throw NullPointerException.
     */
    private void ensureLogicHandler() {
        if (logicHandler == null) {
            logicHandler = CoreFactory.getCore(IBaseLogicHandler.class);
            if (logicHandler != null) {
                logicHandler.bindActivity(this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets SmallProxy react before the framework applies the new configuration.
        SmallProxy.onConfigurationChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @DontProguardMethod
    public void onMovedToDisplay(int displayId, Configuration config) {
        Logger2.debug(logTag, "onMovedToDisplay:" + displayId + " config:" + config);
        ensureLogicHandler();
        // Forwarded to the logic handler, which is bound first if needed.
        logicHandler.onMovedToDisplay(displayId, config);
    }

    @Override
    public Resources getResources() {
        // On each call SmallProxy may supply or replace the Resources, with the previous instance
        // passed in. getAssets and getTheme go through here, so all three come from the same
        // source.
        resources = SmallProxy.getResources(this, resources);
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        // Called only for its side effect of refreshing the resources field before the theme is
        // returned.
        getResources();
        return super.getTheme();
    }

    /**
     * The state view methods cast baseView to ViewGroup, so the view given here must be one.
     */
    public void setBaseView(View baseView) {
        this.baseView = baseView;
    }

    /**
     * True only between onResume and onPause.
     */
    protected boolean active;

    @Override
    protected void onResume() {
        super.onResume();
        // active and resumed change together; isActivityValid reads active. (Activity's own final
        // isResumed answers the same question as resumed.)
        active = true;
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        resumed = false;
    }

    public void notifyLogicStart() {
        ensureLogicHandler();
        logicHandler.onLogicStart();
    }

    public void notifyLogicFlag(boolean isLogicFlag) {
        ensureLogicHandler();
        logicHandler.onLogicFlag(isLogicFlag);
    }

    @Override
    protected void onDestroy() {
        // Steps run in order inside one try. The logic handler is told first, then the framework
        // teardown runs, then pending handler work, the NotificationCenter registration,
        // input-method references, subscriptions, the dialog and the state view are released. An
        // exception in any step is logged, and the steps after it do not run.
        try {
            ensureLogicHandler();
            logicHandler.onDestroy();
            super.onDestroy();

            handler.removeCallbacksAndMessages(null);
            NotificationCenter.INSTANCE.removeObserver(this);
            fixInputMethodLeak(this);
            if (disposables != null) {
                disposables.clear();
            }

            // Dismissing and dropping the manager means a later getDialogManager call builds a new
            // one.
            if (dialogManager != null) {
                dialogManager.dismissDialog();
                dialogManager = null;
            }
            removeStateView();
        }catch (Exception e){
            Logger2.error(this,"onDestroy dismiss dialog error.",e);
        }
    }

    /**
     * Obtained lazily by ensureLogicHandler; every method that uses it calls that first.
     */
    IBaseLogicHandler logicHandler;

    @Override
    public boolean isBindingYYAccount() {
        ensureLogicHandler();
        return logicHandler.isBindingYYAccount();
    }

    @Override
    public boolean needAutoFinishWhenKickedOff() {
        ensureLogicHandler();
        return logicHandler.needAutoFinishWhenKickedOff();
    }

    @Override
    public boolean needBackToMainWhenKickedOff() {
        ensureLogicHandler();
        return logicHandler.needBackToMainWhenKickedOff();
    }

    private void onStateViewClick(View view, int stateType) {
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * True when the status bar in this mode is already set up, so onCreate leaves it alone. A
     * screen that colours its own status bar returns true.
     */
    protected boolean isStatusBarAdjusted(int statusBarMode) {
        return statusBarMode == StatusBarUtil.MODE_LIGHT;
    }

    @Override
    public Handler getDelegateHandler() {
        return handler;
    }

    /** Dialogs that take no cancelable flag can be closed with back. */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

    /** Whether a dialog of this screen is showing. */
    @Override
    public boolean isShowing() {
        return dialogManager != null && dialogManager.isDialogShowing();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * The empty auth and login callbacks below do nothing in this class; a subclass overrides the
     * ones it needs.
     */
    @Override
    public void onLoginSucceed(long uid) {
    }

    public void onCheckMobileRegister(boolean hadRegister, int retCode, String message) {
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accountInfos, CoreError error) {
    }

    @Override
    public void onKickOff(byte[] extendInfo, int kickOffReason) {
    }

    @Override
    public void onLoginFail(CoreError error, IAuthCore.ThirdType type) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginAccountChanged(long oldUid, long newUid) {
    }

    @Override
    public void onLoginAccountOnAnonymous(boolean isAnonymous) {
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
    }

    public void onNextVerify(String reverifyUUID, String phoneNo,
                             String hiddenedPhone, ArrayList<LoginResult> verifyTypes) {
    }

    @Override
    public void onSmsUpNotReceived() {
    }

    @Override
    public void onSmsCodeDown(int type, int smsInterval, String originPhoneNo,
                              @Nullable DynamicAuth dynamicAuth, boolean isGetLoginSmsCode) {
    }

    @Override
    public void onVerifySmsCode(boolean isSuccess, int errCode, String errDesc) {
    }

    @Override
    public String getGameString(int resId) {
        // Resolves through getResources, so the string comes from the SmallProxy-supplied
        // Resources.
        return getResources().getString(resId);
    }

    @Override
    public String getGameString(int resId, Object... formatArgs) {
        // Formats with String.format in the default locale; the string resource must contain
        // format specifiers that match formatArgs.
        return String.format(getResources().getString(resId), formatArgs);
    }

    @Override
    public FragmentManager getFragManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void toast(String text) {
        // Short-duration toast shown through CommonToast, not the platform Toast directly.
        showToast(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(String text, int duration) {
        CommonToast.showWithDuration(text, duration);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onLoginFailSessionEnd(CoreError error) {
    }

    @Override
    public IDialogManager getDialogManager() {
        // Created on first request using the context set in onCreate; onDestroy dismisses and
        // discards it.
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }

    /**
     * Only ids a caller has registered as keys in viewCache are cached. A key with a null value is
     * looked up once and stored, and later calls return the stored view. Ids not in the cache go
     * to findViewById every time. If the lookup finds nothing, null is stored and the next call
     * searches again. The cast to T is unchecked.
     */
    protected <T extends View> T findViewCached(int id) {
        if (viewCache.indexOfKey(id) >= 0) {
            View view = viewCache.get(id);
            if (view == null) {
                view = findViewById(id);
                viewCache.put(id, view);
            }
            return (T) view;
        } else {
            return findViewById(id);
        }
    }

    public boolean checkLoginState() {
        return LoginUtil.isLogined();
    }

    public void showLoadingFragment() {
        showLoadingFragment(0, 0);
    }

    /**
     * Needs a container with id status_layout in the current layout; without it a warning is
     * logged and nothing is shown. The new fragment replaces whatever sits there under statusTag,
     * a network-error fragment included. commitAllowingStateLoss lets this run after state has
     * been saved.
     */
    public void showLoadingFragment(int padding, int offsetY) {
        if (!isActivityAlive()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view == null) {
            Logger2.warn("BaseActivity", "jdoe, had not set layout id ");
            return;
        }
        LoadingFragment fragment = LoadingFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(view.getId(), fragment, statusTag).commitAllowingStateLoss();
    }

    @TargetApi(17)
    public boolean isActivityAlive() {
        if (isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so on older versions only isFinishing is checked.
        return Build.VERSION.SDK_INT < 17 || !isDestroyed();
    }

    public void showNetworkErrorFragment() {
        if (!isActivityAlive()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view == null) {
            Logger2.warn("BaseActivity", "jdoe, had not set layout id ");
            return;
        }
        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(view.getId(), fragment, statusTag).commitAllowingStateLoss();
    }

    public void removeStatusFragment() {
        // Finds whichever status fragment, loading or network error, was placed last under
        // statusTag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(statusTag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public boolean checkNetworkOrToast() {
        // Returns the availability result and also shows a toast when there is no network.
        boolean result = isNetworkAvailable();
        if (!result) {
            toast(getResources().getString(R.string.str_network_not_capable));
        }
        return result;
    }

    public void initLoadingView() {
        // Creates the loading view, attaches it and hides it only once; later calls do nothing.
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            loadingView.attach(this);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingWithMessage(String message) {

        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setMessage(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            // Hiding keeps the view attached, so showLoadingWithMessage can show it again with a
            // new message.
            loadingView.setVisibility(View.GONE);
        }
    }

    public void onHideLoadingProgressbar() {
    }

    public void onShowLoadingProgressbar() {
    }

    /**
     * The argument is checked only for null. Otherwise the result is whether this screen is
     * resumed, so the auth callbacks that use this check are ignored while the screen is paused.
     */
    protected boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isActive();
    }

    protected boolean isActive() {
        return active;
    }

    @Override
    public void addDisposable(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public boolean isGameDetailActivity() {
        ensureLogicHandler();
        return logicHandler.isGameDetailActivity();
    }

    @Override
    public boolean isChannelActivity() {
        ensureLogicHandler();
        return logicHandler.isChannelActivity();
    }

    @Override
    public boolean isTencentCloudGameActivity() {
        ensureLogicHandler();
        return logicHandler.isTencentCloudGameActivity();
    }

    @Override
    public boolean isYYCloudGameActivity() {
        ensureLogicHandler();
        return logicHandler.isYYCloudGameActivity();
    }

    /**
     * Returns true when d was in the container; CompositeDisposable.remove also disposes it.
     */
    protected boolean removeDisposable(Disposable d) {
        if (disposables != null) {
            return disposables.remove(d);
        }
        return false;
    }

    @Override
    public void onShowLoadingProgressbarInter() {
    }

    @Override
    public void onHideLoadingProgressbarInter() {
        // Unlike the empty show counterpart, this hides loadingView.
        hideLoadingView();
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState,
                                     IConnectivityCore.ConnectivityState newState) {
    }

    /**
     * Delivered on the UI thread, as the annotation requests. It is ignored while the screen is
     * paused or when the token is null.
     */
    @Override
    @CoreEvent(coreClientClass = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onDynamicToken(DynamicAuth dynamicAuth) {
        if (!isActivityValid(this)) {
            return;
        }
        if (dynamicAuth != null) {
            ensureLogicHandler();
            logicHandler.onDynamicToken(dynamicAuth);
        }
    }

    @Override
    public void onRefreshPicCode(boolean success, String urlPath, int errCode, String errDesc,
                                 boolean myBad) {
        if (!isActivityValid(this)) {
            return;
        }
        // Logs the result, labelling myBad as whether the last verification failed, then forwards
        // all arguments unchanged.
        Logger2.info(logTag, "onRefreshPicCode isSuccess=" + success + " errCode=" + errCode + " errDesc="
                + errDesc + " isLastVerifyFailed=" + myBad);
        ensureLogicHandler();
        logicHandler.onRefreshPicCode(success, urlPath, errCode, errDesc, myBad);
    }

    @Override
    public void onDynamicTokenErr(CoreError error) {
        // Logs the code before the pause check, so errors that arrive while paused are still
        // recorded.
        Logger2.info(logTag, "onDynamicTokenErr : " + error.code);
        if (!isActivityValid(this)) {
            return;
        }
        // Four codes go to protected hooks that a subclass can override, and each hook defaults to
        // the logic handler. Any other code skips straight to the final step.
        switch (error.code) {

            case 2119:
                handleTokenError2119(error);
                break;

            case 2120:
                handleTokenError2120(error);
                break;

            case 2122:
                handleTokenError2122(error);
                break;

            case 2124:
                handleTokenError2124(error);
                break;

        }
        // Runs for every code, unhandled ones included. It asks NotificationCenter's IAuthNotify
        // observer to hide loading, which in this class's own implementation hides loadingView.
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
    }

    protected void handleTokenError2124(CoreError error) {
        ensureLogicHandler();
        logicHandler.handleTokenError2124(error);
    }

    protected void handleTokenError2122(CoreError error) {
        ensureLogicHandler();
        logicHandler.handleTokenError2122(error);
    }

    protected void handleTokenError2120(CoreError error) {
        ensureLogicHandler();
        logicHandler.handleTokenError2120(error);
    }

    protected void handleTokenError2119(CoreError error) {
        ensureLogicHandler();
        logicHandler.handleTokenError2119(error);
    }

    /**
     * On API 23 and later, when Build.MANUFACTURER matches a fixed vendor string, looks up two
     * vendor system services by class name and nulls their private mContext fields.
     * getSystemService(Class) needs API 23. The first missing class or field ends the attempt, so
     * the second service is skipped when the first fails, and the error is logged.
     */
    private void fixSamsungLeak() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.MANUFACTURER.equals("samsung")) {
                Object mObj;
                Field field;
                mObj = getSystemService(Class.forName("com.samsung.android.content.clipboard.SemClipboardManager"));
                if (null != mObj) {
                    field = mObj.getClass().getDeclaredField("mContext");
                    field.setAccessible(true);
                    field.set(mObj, null);
                }
                mObj = getSystemService(Class.forName("com.samsung.android.emergencymode.SemEmergencyManager"));
                if (null != mObj) {
                    field = mObj.getClass().getDeclaredField("mContext");
                    field.setAccessible(true);
                    field.set(mObj, null);
                }
            }
        } catch (ClassNotFoundException e) {
            Logger2.error(this, "fixSamSungLeak ClassNotFoundException.", e);
        } catch (NoSuchFieldException e) {
            Logger2.error(this, "fixSamSungLeak NoSuchFieldException.", e);
        } catch (IllegalAccessException e) {
            Logger2.error(this, "fixSamSungLeak IllegalAccessException.", e);
        }
    }

    /**
     * Does nothing until setBaseView has supplied a ViewGroup. The first call inflates the layout,
     * wires the click area and adds the view at full size. Later calls reuse it and re-add it if
     * removeStateView detached it. Image and title are updated on every call.
     */
    private void showStateView(int imageRes, String title, int stateType) {
        this.stateType = stateType;
        if (baseView != null) {
            if (stateView == null) {
                stateView = (ViewGroup) LayoutInflater.from(getContext()).
                        inflate(R.layout.default_state_layout1, null, false);

                stateView.findViewById(R.id.state_content_rl)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onStateViewClick(view, BaseActivity.this.stateType);
                            }
                        });
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) baseView).addView(stateView, lp);
            } else {
                if (stateView.getParent() == null) {
                    ((ViewGroup) baseView).addView(stateView);
                }
            }
            TurningImageView stateImageView = stateView.findViewById(R.id.state_img);
            TextView textView = stateView.findViewById(R.id.state_text);
            TextView stateButton = stateView.findViewById(R.id.state_button);

            // Loading spins the image with no text; every other type stops the spin and shows the
            // title.
            if (stateType == STATE_LOADING) {
                stateImageView.startTurning();
                textView.setVisibility(View.GONE);
            } else {
                stateImageView.stopTurning();
                textView.setVisibility(View.VISIBLE);
            }
            stateImageView.setImageResource(imageRes);
            textView.setText(title);
        }
    }

    /**
     * Each show method checks isActivityAlive first, so calls on a finishing or destroyed screen
     * are ignored.
     */
    public void showNoDataView() {
        if (isActivityAlive()) {
            int imageRes = R.drawable.p_msg_no_data;
            String title = getString(R.string.state_view_no_data_tips);
            showStateView(imageRes, title, STATE_EMPTY);
        }
    }

    public void showStateMessage(int imageRes, String message) {
        if (isActivityAlive()) {
            // Uses STATE_EMPTY, so the message is shown next to a still image.
            showStateView(imageRes, message, STATE_EMPTY);
        }
    }

    public void showStateLoading() {
        if (isActivityAlive()) {
            int imageRes = R.drawable.hmapi_loading_progress;
            // The loading branch hides the text, so the title is left empty.
            String title = "";
            showStateView(imageRes, title, STATE_LOADING);
        }
    }

    /**
     * Detaches the view without discarding it, so the next show call re-adds the same view.
     */
    public void removeStateView() {
        if (baseView != null) {
            if (stateView != null) {
                if (stateView.getParent() != null) {
                    ((ViewGroup) baseView).removeView(stateView);
                }
            }
        }
    }
}
