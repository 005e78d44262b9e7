/*
 * Hosts one web page in a WebView, with a title fragment, pull-to-refresh and a JavaScript bridge
 * registered as "AndroidJSInterfaceV2". The bridge carries a UI module, a data module and a device
 * module, and through them the page can reshape the title bar via the IJsSupportWebApi methods and
 * toggle refresh via uiDelegate. Back handling depends on businessMode, on a back-button id the
 * page may register, and on WebView history. Results from other activities are routed by
 * request-code range. Picture paths are base64-encoded on a background executor and then posted
 * through mainHandler to window.unifiedResultToWeb on the UI thread. A static pending URL set
 * before leaving is loaded on the next resume.
 */
package com.yy.mobile.plugin.dreamerhome.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yy.common.javascript.JavaScriptInterface;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;
import com.yy.common.util.AppEnv;
import com.yy.core.consts.PageConsts;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.share.ShareController;
import com.yy.mobile.plugin.dreamerhome.utils.ICommonTitleListener;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.DataModule;
import com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.DeviceModule;
import com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.UiModule;
import com.yy.mobile.plugin.dreamerhome.widget.CommonTitleFragment;
import com.yy.mobile.util.asynctask.TaskExecutor;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.restore.RestoreManager;

import core.auth.AuthCore;
import com.yy.mobile.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class JsSupportWebAcitivity extends BaseActivity implements ICommonTitleListener, IJsSupportWebApi {
    private static final String TAG = "JsSupportWebAcitivity";

    /**
     * Takes four arguments: the id is quoted, then code and message, and the data is spliced in
     * raw as JSON, all inside one single-quoted string. For example, (0, 2, "", "[]") yields
     * unifiedResultToWeb('0','{"code":2,"message":"","data":[]}'). The script's own try/catch logs
     * page-side errors to the console.
     */
    private static final String UNIFIED_RESULT_WITH_ID_FORMAT = "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";
    /**
     * Both arguments go in raw as JavaScript literals. For example, (0, "[]") yields
     * unifiedResultToWeb(0,[]).
     */
    private static final String UNIFIED_RESULT_FORMAT = "javascript:try{window.unifiedResultToWeb(%s,%s);}catch(e){if(console)console.log(e)}";

    public static final String KEY_WEB_URL = "yyweburl";
    public static final String KEY_WEB_TITLE = "yywebtitle";
    public static final String KEY_WEBVIEW_FEATURE = "webviewFeature";
    public static final String KEY_DISABLE_REFRESH = "disableRefresh";
    public static final String KEY_AUTO_FINISH = "autoFinish";
    public static final String KEY_RETURN_REFRESH = "return_refresh";
    public static final String KEY_USE_FEEDBACK = "usefeedback";
    public static final String KEY_FROM_BIND_PHONE = "isFromBindPhone";
    public static final String KEY_RIGHT_TITLE = "key_right_title";
    public static final String KEY_BUSINESS_MODE = "KEY_BUSINESS_MODE";
    public static final String KEY_IS_CAN_REFRESH = "is_can_refresh";
    public static final String KEY_RETURN_REFRESH_PART="return_refresh_part";
    public static final String KEY_APPEND_TICKET="append_ticket";
    /**
     * businessMode value in which the back key and a page-registered left button only show a toast
     * and do nothing else.
     */
    public static final int MODE_LOCKED_BACK = 10;

    /**
     * Used both as an Intent extra and as a saved-state key. The value saved in
     * onSaveInstanceState takes precedence in onCreate.
     */
    public static final String KEY_PAGE_BACK_STYLE = "web_page_back_style";
    public static final String VALUE_HISTORY = "history";
    public static final String VALUE_LAYER = "layer";

    private WebView webView;
    private PeiClassicFrameLayout ptrFrameLayout;
    private CommonTitleFragment titleFragment;
    private WebViewSettingHelp webViewSettingHelp;

    /**
     * Both values are written to the saved-state bundle in onSaveInstanceState.
     */
    private String disableRefreshValue = "";
    protected String autoFinishValue = "";

    private Context activityContext;
    /**
     * Read from KEY_BUSINESS_MODE, with a default of 0. In mode 1, back logs out and finishes, and
     * setNavigationBar is ignored. In mode 2, the back key opens the main page. In mode 10
     * (MODE_LOCKED_BACK), back is blocked.
     */
    private int businessMode;

    /**
     * Reloaded for request code 7100, and used as the pull-to-refresh target when the WebView
     * reports no current URL.
     */
    private String initialUrl;


    private JavaScriptInterface jsInterface = null;
    /**
     * The callback from the latest setNavigationBar call. Left, right and Android back button
     * presses report their ids through it.
     */
    private IApiModule.IJSCallback jsCallback;
    /**
     * Set from the page's androidBackBtn. A non-zero id clears useNativeBack, and onKeyDown then
     * sends {"id":n} to the page instead of going back.
     */
    private int androidBackButtonId = 0;
    private boolean useNativeBack = true;
    private int webViewFeature;
    /**
     * 1 allows pull-to-refresh to start, and any other value blocks it. It is seeded from the
     * Intent and changed later through uiDelegate.
     */
    private int refreshEnabledState;
    private boolean isFirstLaunch = true;
    /**
     * When 1, RESULT_OK is set at creation, so the caller gets OK unless a later call changes it.
     */
    private int returnRefreshPart;
    /**
     * Static, so the value is shared by every instance of this activity. onResume loads it once
     * and then clears it.
     */
    private static String pendingBackUrl;
    // Set after a pending back url was loaded, so the next back press skips one extra history entry
    private static boolean pendingExtraBack;

    /**
     * Given to UiModule so the page can switch pull-to-refresh. Posting to the WebView applies the
     * change on the UI thread, which is where checkCanDoRefresh reads it.
     */
    public UIDelegate uiDelegate = new UIDelegate() {

        @Override
        public void setRefreshEnabled(final Boolean isOpen) {
            // After onDestroy the WebView is null, so late requests are dropped.
            if (webView == null) {
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "delegateRefreshEable=" + isOpen, new Object[0]);
                    if (isOpen) {
                        refreshEnabledState = 1;
                    } else {
                        refreshEnabledState = 0;
                    }
                }
            });

        }
    };

    /**
     * Takes effect on the next onResume of any instance, because the field is static.
     */
    public void setPendingBackUrl(String url) {
        pendingBackUrl = url;
    }

    /**
     * Order matters here. The WebView is found before WebViewSettingHelp is built around it, and
     * the clients and JS bridge are installed before the first loadUrl, so the first page already
     * sees both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_js_web_act);
        activityContext = this;
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_WEB_TITLE);
        int titleMode = intent.getIntExtra(KEY_RIGHT_TITLE, 0);
        Logger2.debug(TAG, "JsSupportWebActivity oncreate", "");
        // After recreation the restored fragment is found by its tag and reused, rather than a
        // second one being created.
        titleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (titleFragment == null) {
            titleFragment = CommonTitleFragment.newInstance();
        }
        titleFragment.setBackClickListener(backClickListener);
        if (intent.hasExtra(KEY_IS_CAN_REFRESH)) {
            refreshEnabledState = intent.getIntExtra(KEY_IS_CAN_REFRESH, 0);
        }
        if(intent.hasExtra(KEY_RETURN_REFRESH_PART)) {
            returnRefreshPart = intent.getIntExtra(KEY_RETURN_REFRESH_PART, 0);
        }
        if (returnRefreshPart==1 ) {
            setResult(RESULT_OK);
        }
        if (intent.hasExtra(KEY_WEBVIEW_FEATURE)) {
            webViewFeature = intent.getIntExtra(KEY_WEBVIEW_FEATURE, 0);
        }

        // Only fresh starts add the fragment. On recreation the fragment manager restores it, and
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_title, titleFragment, "web_title")
                    .commitAllowingStateLoss();
        }
        titleFragment.setTitle(title);
        initialUrl = intent.getStringExtra(KEY_WEB_URL);

        initWebView();
        webViewSettingHelp = new WebViewSettingHelp(webView, this, titleFragment, webViewFeature);

        // Remote debugging of page content is enabled only in debuggable builds on API 19+, where
        // this static method exists.
        if (AppEnv.getInstance().isDebuggable() && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        ptrFrameLayout =findViewById(R.id.ptr_frame_layout);
        webViewSettingHelp.applyClients();
        webViewSettingHelp.setTitleMode(titleMode);
        initJsInterface();
        webView.loadUrl(initialUrl);

        // An empty or missing saved value falls back to the Intent extra.
        if (savedInstanceState == null || CollectionUtils.isNullOrEmpty(savedInstanceState.getString(KEY_PAGE_BACK_STYLE))) {
            pageBackStyle = intent.getStringExtra(KEY_PAGE_BACK_STYLE);
        } else {
            pageBackStyle = savedInstanceState.getString(KEY_PAGE_BACK_STYLE);
        }

        // A refresh starts only when the content is scrolled to the top and refreshEnabledState is
        // 1. The indicator is completed right after loadUrl is issued, without waiting for the
        // page to finish loading.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && refreshEnabledState == 1;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                String temp = webView.getUrl();
                if (!CollectionUtils.isEmptyString(temp)) {
                    loadPageUrl(temp);
                } else {
                    loadPageUrl(initialUrl);
                }
                ptrFrameLayout.refreshComplete();
            }
        });
        // businessMode is read after the first load has been issued. It stays 0, meaning normal
        // back handling, until this line runs.
        businessMode = getIntent().getIntExtra(KEY_BUSINESS_MODE, 0);

        RestoreManager.getInstance().addKey(initialUrl);
        // An offline state only produces a toast. The page load above has already been requested.
        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
            CommonToast.showShort(R.string.str_network_not_available);
        }
    }

    /**
     * Logs out only when logged in, and finishes the activity in either case.
     */
    public void logoutAndFinish() {
        if (AuthCore.getInstance().isLoggedIn()) {
            AuthCore.getInstance().logout();
        }
        finish();
    }

    private String pageBackStyle;

    /**
     * Mixed-content compatibility mode on Lollipop+ lets a secure page load some insecure
     * sub-resources, following the WebView's own compatibility rules.
     */
    private void initWebView() {
        webView = (WebView) findViewCached(R.id.web_content);
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        Logger2.info(TAG, "JsSupportWebActivity onCreateView url = %s", initialUrl);
    }

    /**
     * The guard keeps the bridge from being built twice. The JavaScript name passed to
     * addJavascriptInterface is the global object the page calls.
     */
    private void initJsInterface() {
        if (jsInterface == null && webView != null) {
            jsInterface = new JavaScriptInterface(webView);
            UiModule uiModule = new UiModule(this, uiDelegate);
            uiModule.setView(webView);
            jsInterface.addApiModule(uiModule);
            jsInterface.addApiModule(new DataModule(this));
            jsInterface.addApiModule(new DeviceModule());
            webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
        }
    }




	/**
	 * pageBackStyle stored here is read back in onCreate in preference to the Intent extra.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DISABLE_REFRESH, disableRefreshValue);
        outState.putString(KEY_AUTO_FINISH, autoFinishValue);
        outState.putString(KEY_PAGE_BACK_STYLE, pageBackStyle);
    }

    /**
     * Mode 1 logs out instead of navigating. Every other mode walks WebView history through
     * handleBack.
     */
    @Override
    public void onBackPressed() {
        if (businessMode == 1) {
            logoutAndFinish();
        } else {
            handleBack();
        }

    }

    /**
     * The activity is finished unless the WebView went back at least once. An empty URL shows a
     * toast and finishes. With history [A, B] and current index 1, a single goBack reaches A. If a
     * pending URL was loaded since the last back, and the list holds at least 2 entries, a second
     * goBack is issued in the same press and the flag is cleared.
     */
    private void handleBack() {
        boolean shouldFinishActivity = true;
        if (CollectionUtils.isNullOrEmpty(webView.getUrl())) {
            toast("当前页面地址异常");
        } else if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            if (history != null && history.getCurrentIndex() >= 1) {
                shouldFinishActivity = false;
                webView.goBack();
            }
            if (pendingExtraBack && (history != null) && (history.getSize() >= 2)) {
                shouldFinishActivity = false;
                webView.goBack();
                pendingExtraBack = false;
            }
        }
        if (shouldFinishActivity) {
            finish();
        }
    }

    /**
     * Lets ShareController check the share outcome when returning from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ShareController.getInstance().checkShareResultOnRestart();
    }

    /**
     * A pending URL is loaded exactly once and then cleared. pendingExtraBack is set so that the
     * next back press also skips the history entry this load adds.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(this, "onResume, mZMbackUrl = " + pendingBackUrl);
        ShareController.getInstance().markResumed();
        if (pendingBackUrl != null) {
            loadPageUrl(pendingBackUrl);
            pendingBackUrl = null;
            pendingExtraBack = true;
        }
        isFirstLaunch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShareController.getInstance().markPaused();
    }


	/**
	 * The WebView is detached from its parent before destroy, and then nulled so that posted
	 * runnables and result handlers see null and stop. Releasing the bridge is wrapped so that a
	 * failure there is only logged.
	 */
	@Override
    public void onDestroy() {
		super.onDestroy();
        ShareController.getInstance().resetShareState();

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        if (jsInterface != null) {
            try {
                jsInterface.release();
            } catch (Exception e) {
                Logger2.logException(TAG, e);
            }
        }
    }

    /**
     * Opens the main page. Used by the back key in mode 2 and by the close icon added in
     * onCommonTitleLeftClicked.
     */
    private void openRecommendCare() {
        Logger2.debug(TAG, "toMain getRecommendCareClick : ");
        NavigationUtils.toMain(this, null);
    }

    /**
     * Mode 1 hides the back button. Mode 2 hides it too and places a close icon with 5dp padding
     * on the right that opens the main page. Other modes do nothing.
     */
    @Override
    public void onCommonTitleLeftClicked() {
        if (businessMode == 1) {
            titleFragment.setBackVisibility(View.GONE);
        } else if (businessMode == 2) {
            titleFragment.setBackVisibility(View.GONE);
			ImageView rightView = new ImageView(this);
			rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openRecommendCare();
				}
			});

			rightView.setImageResource(R.drawable.close_icon);
			int px = ScreenUtil.dip2px(this, 5);
			rightView.setPadding(px, px, px, px);
			titleFragment.setRightView(rightView);
        }

    }

    /**
     * Opens the coupon help page only when the right item currently shows the coupon help text.
     */
    @Override
    public void onCommonTitleRightClicked(View view) {
        if(titleFragment != null && titleFragment.getRightTextResId() == R.string.coupon_web_help){
            NavigationUtils.toHelpPage((Activity)activityContext, PageConsts.COUPON_HELP);
        }
    }

    /**
     * The title fragment uses this value to pick its layout. It is the same businessMode that
     * drives back handling.
     */
    @Override
    public int getCommonTitleMode() {
        return businessMode;
    }

    /**
     * Only the back button is affected, and INVISIBLE keeps its layout space, so the title does
     * not shift.
     */
    @Override
    public void hideCommonTitle() {
        if (titleFragment != null) {
            titleFragment.setBackVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showCommonTitle() {
        if (titleFragment != null) {
            titleFragment.setBackVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearNavigationBar() {

    }

    @Override
    public void resetNavigationBar() {

    }

    /**
     * Mode 1 ignores the call entirely. Otherwise the callback is stored even when nothing else
     * applies, but bar changes need the fragment to be attached. A left item with a non-zero id
     * makes the title back button report {"id":id} to the page, and id 0 restores the native
     * handler. The right item always reports its id. Exceptions are logged so that malformed page
     * input cannot crash the activity.
     */
    @Override
    public void setNavigationBar(final NavigationBarInfo navigationBar, IApiModule.IJSCallback callback) {
        try {
            if (businessMode == 1) {
                return;
            }
            jsCallback = callback;
            if (navigationBar != null && titleFragment != null && titleFragment.isAdded()) {
                if(navigationBar.getStyle()!=null) {
                    int color = navigationBar.getStyle().getTheme();
                    titleFragment.setThemeStyle(color);
                    titleFragment.setTitleBarColor(navigationBar.getStyle().getBackgroundColor());
                }
                if(navigationBar.getTitle()!=null) {
                    titleFragment.setTitle(navigationBar.getTitle().getTitle());
                }
                if(navigationBar.getLeftItem()!=null) {
                    titleFragment.setBackEnabled(navigationBar.getLeftItem().isEnabled());
                    if (navigationBar.getLeftItem().getId() != 0) {
                        titleFragment.setBackClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (businessMode == MODE_LOCKED_BACK) {
                                    CommonToast.showShort("请完成页面内的操作");
                                    return;
                                }

                                if (jsCallback != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("id", navigationBar.getLeftItem().getId());
                                    // The JSON is wrapped in single quotes so the page receives it
                                    // as a string. For example, id 3 serializes the map {id: 3}
                                    // and passes it as one quoted JSON text.
                                    jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                                }
                            }
                        });
                    } else {
                        titleFragment.setBackClickListener(backClickListener);
                    }
                    if(navigationBar.getLeftItem().isHidden()){
                        hideCommonTitle();
                    }else{
                        showCommonTitle();
                    }
                }
                if (navigationBar.getRightItem() != null) {
                    final NavigationBarInfo.RightItemBean rightItem = navigationBar.getRightItem();
                    titleFragment.setRightHidden(rightItem.isHidden());
                    titleFragment.setRightText(rightItem.getTitle());
                    titleFragment.setRightImage(rightItem.getImg());
                    titleFragment.setRightEnabled(rightItem.isEnabled());
                    titleFragment.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jsCallback != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", rightItem.getId());
                                jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                            }
                        }
                    });
                }
                // useNativeBack changes only when the page sends an androidBackBtn, and an id of 0
                // switches native back on again.
                if(navigationBar.getAndroidBackBtn()!=null){
                    androidBackButtonId = navigationBar.getAndroidBackBtn().getId();
                    if(navigationBar.getAndroidBackBtn().getId() != 0){
                        useNativeBack = false;
                    }else {
                        useNativeBack = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "setNavigationBar Exception", e);
        }
    }

    @Override
    public void setJsLeftButton(String status, IApiModule.IJSCallback callback) {

    }


    @Override
    public void setJsRightButton(String status, IApiModule.IJSCallback callback) {

    }

    @Override
    public void setWebTitle(String title) {
        if (titleFragment != null) {
            titleFragment.setTitle(title);
        }
    }






    /**
     * Default title back action. It calls handleBack directly, so the title button never runs the
     * mode 1 logout that onBackPressed applies.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    /**
     * Only the first press is handled here, and auto-repeats pass to super. Returning without
     * calling super means the platform does not track the key, so onBackPressed does not also run.
     * Presses that reach super end up in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (businessMode == 2) {
                openRecommendCare();
                return false;
            } else if (businessMode == MODE_LOCKED_BACK) {
                CommonToast.showShort("请完成页面内的操作");
                return false;
            }
            // Let the page handle the back key when it registered its own back button
            if (!useNativeBack && jsCallback != null) {
                Map<String, Integer> map = new HashMap<>();
                map.put("id", androidBackButtonId);
                jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both range bounds are exclusive: 6101–6899 are clip results and 8101–8899 are pick results.
     * 7100 reloads the initial page, and 7200 calls the page's reshPart() function.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode > 6100 && requestCode < 6900) {
            handleClipResult(requestCode, resultCode, data);
        } else if (requestCode > 8100 && requestCode < 8900) {
            handlePickResult(requestCode, resultCode, data);
        } else if (requestCode == 7100) {
            loadPageUrl(initialUrl);
        } else if (requestCode == 7200) {
            if (webView != null) {
                // evaluateJavascript exists only from API 19, so older versions run the script
                // through loadUrl, and loadUrl is also the fallback if evaluation throws.
                if (Build.VERSION.SDK_INT <= 18) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        Logger2.logException(this, e);
                        Logger2.info(this, "switch to call loadUrl");
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }
        }
    }




    /**
     * Network images and JavaScript are switched back on before every load. Does nothing once the
     * WebView has been destroyed.
     */
    public void loadPageUrl(String url) {
        Logger2.info(this, "webdev, loadUrl, url = " + url);
        if (webView == null) {
            return;
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }


    /**
     * A cancel (resultCode 0) or missing data answers at once with id 0, code 2 and empty data.
     * 6101 and 6103 read a path array as types 1 and 3. 6102 wraps one path as type 2. Other codes
     * send type 0 with code 2. For example, 6102 with one path yields
     * unifiedResultToWeb('2','{"code":1,"message":"","data":<base64 JSON>}').
     */
    private void handleClipResult(int requestCode, int resultCode, final Intent data) {
        if (webView == null) {
            return;
        }
        if (resultCode == 0 || data == null) {
            String jsCallstring = String.format(UNIFIED_RESULT_WITH_ID_FORMAT, 0, 2, "", "[]");
            Logger2.info(this, "[handlePictureTaker].[cancel]");
            webView.loadUrl(jsCallstring);
            return;
        }
        String[] strings = null;
        final int type;
        switch (requestCode) {
            case 6101:
                strings = data.getStringArrayExtra("portrait_clip_key");
                type = 1;
                break;
            case 6102:
                strings = new String[]{data.getStringExtra("portrait_clip_key")};
                type = 2;
                break;
            case 6103:
                strings = data.getStringArrayExtra("portrait_clip_key");
                type = 3;
                break;
            default:
                strings = new String[0];
                type = 0;
                break;

        }

        final String[] clipPaths = strings;
        final int pictureType = type;
        // Encoding the images is done off the main thread, the result is posted back to the WebView
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Code 1 means images were encoded. Code 2 means there were no paths to encode.
                int code = 1;
                String dataJson;
                if (CollectionUtils.isEmpty(clipPaths)) {
                    code = 2;
                    dataJson = "[]";
                } else {
                    dataJson = WebViewUtils.imagesToBase64Json(clipPaths);
                }
                if (mainHandler != null) {
                    final int jsonCode = code;
                    final String dataJsonString = dataJson;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, because the activity may have been
                            // destroyed while the images were being encoded.
                            if (webView != null) {
                                try {
                                    String jsCallstring = String.format(UNIFIED_RESULT_WITH_ID_FORMAT,
                                            pictureType, jsonCode, "", dataJsonString);
                                    Logger2.info(TAG, "[handlePictureTaker].type=" + pictureType + ",len=" + jsCallstring.length());
                                    webView.loadUrl(jsCallstring);
                                } catch (Exception e) {
                                    Logger2.error(TAG, "handlePictureTaker Exception", e);
                                }
                            }
                        }
                    });

                }
            }
        }, 0);
    }

    /**
     * Unlike clip results, no code or message wrapper is sent, and the data goes in as a raw
     * JavaScript value. 8101 reads an array as type 2 and 8102 wraps a single path as type 3. A
     * cancel or missing data sends unifiedResultToWeb(0,[]).
     */
    private void handlePickResult(int requestCode, int resultCode, final Intent data) {
        if (webView == null) {
            return;
        }
        if (resultCode == 0 || data == null) {
            String jsCallstring = String.format(UNIFIED_RESULT_FORMAT, 0, "[]");
            Logger2.info(this, "[handlePictureTaker].[cancel]");
            webView.loadUrl(jsCallstring);
            return;
        }
        String[] strings = null;
        final int type;
        switch (requestCode) {
            case 8101:
                strings = data.getStringArrayExtra("portrait_clip_key");
                type = 2;
                break;
            case 8102:
                strings = new String[]{data.getStringExtra("portrait_clip_key")};
                type = 3;
                break;
            default:
                strings = new String[0];
                type = 0;
                break;

        }

        final String[] clipPaths = strings;
        final int pictureType = type;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dataJson;
                if (CollectionUtils.isEmpty(clipPaths)) {
                    dataJson = "[]";
                } else {
                    dataJson = WebViewUtils.imagesToBase64Json(clipPaths);
                }
                if (mainHandler != null) {
                    final String dataJsonString = dataJson;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                try {
                                    String jsCallstring = String.format(UNIFIED_RESULT_FORMAT,
                                            pictureType, dataJsonString);
                                    Logger2.info(TAG, "[handlePictureTaker].type=" + pictureType + ",len=" + jsCallstring.length());
                                    webView.loadUrl(jsCallstring);
                                } catch (Exception e) {
                                    Logger2.error(TAG, "handlePictureTaker Exception", e);
                                }
                            }
                        }
                    });

                }
            }
        }, 0);
    }

    /**
     * Bound to the main looper, so encoded results reach the WebView on the UI thread. It is
     * created with the activity, before any result can arrive.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());



}
