/*
 * Bridges calls from web-page JavaScript to native Android actions under the "ui" module:
 * navigation, toasts, dialogs, sharing, photo picking, image saving and title-bar control. invoke
 * matches the method name against a fixed set of strings and hands the raw JSON argument and the
 * callback to one anonymous IApiMethod held in a field. Each handler reads the hosting Activity
 * through a weak reference, builds a ResultData (or AlertData) result, usually passes it to the
 * optional JS callback as JSON wrapped in single quotes, and also returns that JSON. Handlers that
 * wait on dialogs, shares or downloads return at once and report the real outcome later through
 * the callback.
 */
package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.yy.common.http.base.ProgressListener;
import com.yy.common.http.HttpManager;
import com.yy.common.http.HttpCallback;
import com.yy.common.javascript.ResultData;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;
import com.yy.common.util.DontProguardClass;
import com.yy.common.util.AppEnv;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.share.IShareCallback;
import com.yy.mobile.plugin.dreamerhome.share.ShareController;
import com.yy.mobile.plugin.dreamerhome.utils.NavRestHandler;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.utils.PhotoUtils;
import com.yy.mobile.plugin.dreamerhome.webview.IJsSupportWebApi;
import com.yy.mobile.plugin.dreamerhome.webview.UIDelegate;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.share.ShareModel;
import com.yy.peiwan.util.NotificationUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiModule implements IApiModule {
    private    static final String TAG = "UiModule";
    /**
     * Weak so this module never keeps a finished page alive, which means every handler must cope
     * with get() returning null. The reference itself stays null when a constructor received a
     * null Activity, and toast is the only handler that checks for that before calling get().
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * The same Activity seen as an IJsSupportWebApi. It is null when the check is skipped or the
     * one-argument constructor is used, which makes hasWebApi false and turns the title-bar calls
     * into no-ops.
     */
    private WeakReference<IJsSupportWebApi> webApiRef = null;
    /**
     * Receives pull-to-refresh toggles. It is null with the one-argument constructor, and then
     * setPullRefreshEnable only parses its argument.
     */
    private UIDelegate delegate = null;
    private View view;

    @Override
    public String moduleName() {
        // Namespace the JS side uses to reach this module; share and goto also use it as their log
        // tag.
        return "ui";
    }

    /**
     * Nothing is freed here: the Activity and web-api references are weak and the handlers are
     * plain fields, so dropping the module is enough.
     */
    @Override
    public void release() {

    }

    /**
     * Unless skipHasWebApiCheck is true, pageContext is cast to IJsSupportWebApi, so a non-null
     * Activity that does not implement that interface throws ClassCastException here. A null
     * pageContext casts fine and yields a web-api reference holding null.
     */
    public UiModule(Activity pageContext, UIDelegate delegate, boolean skipHasWebApiCheck) {
        this.delegate = delegate;
        if (pageContext != null) {
            activityRef = new WeakReference<>(pageContext);
        }

        if (!skipHasWebApiCheck) {
            webApiRef = new WeakReference<>((IJsSupportWebApi) pageContext);
        }
    }

    /**
     * Same as the three-argument form with the web-api cast enabled, so pageContext must implement
     * IJsSupportWebApi.
     */
    public UiModule(Activity pageContext, UIDelegate delegate) {
        this(pageContext, delegate, false);
    }

    /**
     * Leaves delegate and webApiRef null, so only handlers that need nothing but the Activity have
     * any effect.
     */
    public UiModule(Activity pageContext) {
        if (pageContext != null) {
            activityRef = new WeakReference<>(pageContext);
        }
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public String invoke(String method, String arg, IJSCallback callback) {
        Logger2.debug(TAG, "invoke method: " + method, new Object[0]);
        // Stays empty only when no branch matches.
        String retStr = "";

        if ("goto".equals(method)) {
            retStr = gotoMethod.invoke(arg, callback);
        } else if ("toast".equals(method)) {
            retStr = toastMethod.invoke(arg, callback);
        } else if ("popViewController".equals(method)) {
            retStr = popViewControllerMethod.invoke(arg, callback);
        } else if ("closeAllWindow".equals(method)) {
            retStr = closeAllWindowMethod.invoke(arg, callback);
        } else if ("openCameraOrAlbumCommon".equals(method)) {
            retStr = openCameraOrAlbumCommonMethod.invoke(arg, callback);
        } else if ("setNavigationBar".equals(method)) {
            retStr = setNavigationBarMethod.invoke(arg, callback);
        } else if ("setPullRefreshEnable".equals(method)) {
            retStr = setPullRefreshEnableMethod.invoke(arg, callback);
        } else if ("zmCerticate".equals(method)) {
            retStr = zmCerticateMethod.invoke(arg, callback);
        } else if ("share".equals(method)) {
            retStr = shareMethod.invoke(arg, callback);
        } else if ("showLogin".equals(method)) {
            retStr = showLoginMethod.invoke(arg, callback);
        } else if ("showLoginDialog".equals(method)) {
            retStr = showLoginDialogMethod.invoke(arg, callback);
        } else if ("showBackBtn".equals(method)) {
            retStr = showBackBtnMethod.invoke(arg, callback);
        } else if ("hideBackBtn".equals(method)) {
            retStr = hideBackBtnMethod.invoke(arg, callback);
        } else if ("openCameraOrAlbum".equals(method)) {
            retStr = openCameraOrAlbumMethod.invoke(arg, callback);
        } else if ("onGetBackPasswordResult".equals(method)) {
            retStr = onGetBackPasswordResultMethod.invoke(arg, callback);
        } else if ("gotoRegisterVC".equals(method)) {
            return gotoRegisterVCMethod.invoke(arg, callback);
        } else if ("saveImage".equals(method)) {
            return saveImageMethod.invoke(arg, callback);
        } else if ("checkNotifyAuthority".equals(method)) {
            return checkNotifyAuthorityMethod.invoke(arg, callback);
        } else if ("showAlertDialog".equals(method)) {
            return showAlertDialogMethod.invoke(arg, callback);
        }

        return retStr;
    }


    /**
     * 打开相机或者相册
     */
    private IApiMethod openCameraOrAlbumMethod = new IApiMethod() {
        // Maps the JSON "type" (2 to 5) to one PhotoUtils call with a request code and two further
        // arguments; the callback only reports that the picker was started. The null-activity and
        // unknown-type paths return early without calling the callback. A parse failure is caught
        // instead, sets code -1 and still calls it.
        @Override
        public String invoke(String arg, IJSCallback callback) {
            Logger2.verbose(TAG, "invoke openCameraOrAlbum", new Object[0]);

            ResultData rd = new ResultData();
            try {
                JSONObject obj = new JSONObject(arg);
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.error(TAG, "stop invoke openCameraOrAlbumCommon ,contextHolder is null.", new Object[0]);
                    rd.code = -1;
                    return JsonParser.toJson(rd);
                }
                // optInt gives 0 for a missing or non-numeric field, so {"kind":3} falls to the
                // default branch and returns code -1 with an explanatory data string.
                int type = obj.optInt("type");
                switch (type) {
                    case 2:
                        PhotoUtils.openCameraOrAlbum(activity, 8101, 1, 2);
                        break;
                    case 3:
                        PhotoUtils.openCameraOrAlbum(activity, 8102, 2, 2);
                        break;
                    case 4:
                        PhotoUtils.openCameraOrAlbum(activity, 6102, 2, 4);
                        break;
                    case 5:
                        PhotoUtils.openCameraOrAlbum(activity, 6103, 3, 2);
                        break;
                    default:
                        Logger2.error(this, "stop invoke openCameraOrAlbum,type not found.", new Object[0]);
                        rd.code = -1;
                        rd.data = "stop invoke openCameraOrAlbum,type not found.";
                        return JsonParser.toJson(rd);

                }
            } catch (Throwable e) {
                // Throwable also covers the NullPointerException raised when activityRef itself is
                // null, so that case also ends with code -1 and a callback.
                Logger2.error(TAG, "stop invoke openCameraOrAlbum,invalid error=" + e, new Object[0]);
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 找回密码结果回调
     */
    private IApiMethod onGetBackPasswordResultMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            Logger2.verbose(TAG, "invoke onGetBackPasswordResult", new Object[0]);

            ResultData rd = new ResultData();
            try {
                JSONObject obj = new JSONObject(arg);
                // getString throws when "code" is absent, and the catch below turns that into code
                // -1 with the exception message in msg.
                String code = obj.getString("code");
                if (code.equals("0")) {
                    Logger2.info("UIModule", "onGetBackPasswordResult success!", new Object[0]);
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                    }
                }

            } catch (JSONException e) {
                // The error path answers the callback and returns on its own, so the success
                // callback below never runs twice.
                rd.code = -1;
                rd.msg = e == null ? "null" : e.getMessage();
                Logger2.error(TAG, "onGetBackPasswordResult error=" + e, new Object[0]);
                if (callback != null) {
                    callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                }
                return JsonParser.toJson(rd);
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };


    /**
     * 隐藏支持WebApi的页面的导航栏
     */
    private IApiMethod hideBackBtnMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // The result only says whether an Activity was present. Whether the title is actually
            // hidden depends on the Runnable, which runOnUiThread runs at once when already on the
            // UI thread and otherwise posts for later. Without an attached web API the Runnable
            // does nothing, yet the code stays at its default.
            Logger2.verbose(TAG, "invoke hideBackBtn", new Object[0]);

            ResultData rd = new ResultData();


            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasWebApi()) {
                            getWebApi().hideCommonTitle();
                        }
                    }
                });
            } else {
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 显示支持WebApi的页面的导航栏
     */
    private IApiMethod showBackBtnMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // Mirror of hideBackBtn: the result reflects only whether an Activity was present, not
            // whether the title became visible.
            Logger2.verbose(TAG, "invoke showBackBtn", new Object[0]);
            ResultData rd = new ResultData();

            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasWebApi()) {
                            getWebApi().showCommonTitle();
                        }
                    }
                });
            } else {
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 跳转到登录页
     */
    private IApiMethod showLoginMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // Reports 0 when the login page was opened and 1 when the Activity is gone or is not a
            // BaseActivity, unlike most handlers here, which use -1 for failure. The
            // "cmd_restore_web" string is handed to the login navigation unchanged.
            Logger2.info(TAG, "invoke showLogin param=" + arg, new Object[0]);

            ResultData rd = new ResultData();

            final Activity activity = activityRef.get();
            // The instanceof test already rejects null; BaseActivity is needed because the login
            // navigation takes that type.
            if (activity != null && activity instanceof BaseActivity) {
                NavigationUtils.navigateToLogin((BaseActivity) activity, false, "cmd_restore_web");
                rd.code = 0;
            } else {
                rd.code = 1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };

    /**
     * 显示登录提示对话框
     */
    private IApiMethod showLoginDialogMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // The callback fires as soon as the dialog is shown, so it never carries the user's
            // choice. Confirming opens the login page and cancelling does nothing.
            Logger2.verbose(TAG, "invoke showLoginDialog", new Object[0]);

            ResultData rd = new ResultData();

            Activity activity = activityRef.get();
            if (activity != null && activity instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) activity;
                String tip = baseActivity.getResources().getString(R.string.str_feedback_need_to_login);
                // Uses the page's own DialogManager, so a non-BaseActivity host gets code -1 and
                // no dialog.
                baseActivity.getDialogManager().showOkCancelDialog(tip, null, null, false, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        NavigationUtils.toLoginPage(baseActivity);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 设置下拉刷新是否可用
     */
    private IApiMethod setPullRefreshEnableMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // When CollectionUtils reports the argument empty, parsing is skipped and success is
            // reported. A missing "isRefresh" reads as false, so {} disables pull-to-refresh. Any
            // parse failure is caught as Throwable and gives code -1.
            Logger2.info(this, "rroe setPullRefreshEnable", new Object[0]);

            ResultData rd = new ResultData();
            try {
                if (!CollectionUtils.isEmpty(arg)) {
                    JSONObject obj = new JSONObject(arg);
                    // The delegate is checked because the one-argument constructor never sets it;
                    // with no delegate the call silently succeeds.
                    if (delegate != null) {
                        delegate.setRefreshEnabled(obj.optBoolean("isRefresh"));
                    }
                }
            } catch (Throwable e) {
                Logger2.error(this, "stop invoke setPullRefreshEnable,invalid context.", new Object[0]);
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 打开相机或者相册
     */
    private IApiMethod openCameraOrAlbumCommonMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            // Same flow as openCameraOrAlbum but with types 1 to 3. Types 2 and 3 here use request
            // codes 6102 and 6103, the same codes as types 4 and 5 there, so a result handler
            // cannot tell those pairs apart by code alone. A missing type reads as 0 and returns
            // code -1 without calling the callback.
            Logger2.verbose(this, "rroe openCameraOrAlbumCommon", new Object[0]);

            ResultData rd = new ResultData();
            try {
                JSONObject obj = new JSONObject(arg);
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.error(this, "stop invoke openCameraOrAlbumCommon ,contextHolder is null.", new Object[0]);
                    rd.code = -1;
                    return JsonParser.toJson(rd);
                }
                int type = obj.optInt("type");
                switch (type) {
                    case 1:
                        PhotoUtils.openCameraOrAlbum(activity, 6101, 1, 2);
                        break;
                    case 2:
                        PhotoUtils.openCameraOrAlbum(activity, 6102, 2, 2);
                        break;
                    case 3:
                        PhotoUtils.openCameraOrAlbum(activity, 6103, 3, 2);
                        break;
                    default:
                        Logger2.error(this, "stop invoke openCameraOrAlbumCommon,type not found.", new Object[0]);
                        rd.code = -1;
                        rd.data = "stop invoke openCameraOrAlbumCommon,type not found.";
                        return JsonParser.toJson(rd);

                }
            } catch (Throwable e) {
                Logger2.error(this, "stop invoke openCameraOrAlbumCommon,invalid error=" + e, new Object[0]);
                rd.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }

            return JsonParser.toJson(rd);
        }
    };
    /**
     * 设置导航栏
     */
    private IApiMethod setNavigationBarMethod = new IApiMethod() {
        @Override
        public String invoke(final String arg, final IJSCallback callback) {
            Logger2.verbose("jdoe", "invoke setNavigationBar", new Object[0]);

            final ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            // Parsing happens off the UI thread, and the result is captured as a final local so
            // the Runnable can read it.
            final NavigationBarInfo info = JsonParser.fromJson(arg, NavigationBarInfo.class);

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a web API the Runnable answers the callback itself with -1. When
                        // called off the UI thread, the JSON returned below can be built before
                        // this runs and then still shows the default code.
                        if (hasWebApi()) {
                            getWebApi().setNavigationBar(info, callback);
                        } else {
                            rd.code = -1;
                            if (callback != null) {
                                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                            }
                        }

                    }
                });
            } else {
                // A collected Activity is answered immediately with -1, because no Runnable can be
                // posted without it.
                Logger2.error(this, "invalid context.", new Object[0]);
                rd.code = -1;
                if (callback != null) {
                    callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                }
            }
            return JsonParser.toJson(rd);
        }
    };

    private IApiMethod popViewControllerMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            Logger2.debug(TAG, "popViewController", new Object[0]);
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            } else {
                Logger2.error(this, "stop invoke popViewController,invalid context.", new Object[0]);
                rd.code = -1;
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }
            return JsonParser.toJson(rd);
        }
    };
    private IApiMethod closeAllWindowMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            Logger2.debug(TAG, "popViewController", new Object[0]);
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            } else {
                Logger2.error(this, "stop invoke popViewController,invalid context.", new Object[0]);
                rd.code = -1;
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }
            return JsonParser.toJson(rd);
        }
    };

    private IApiMethod toastMethod = new IApiMethod() {

        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData rd = new ResultData();
            if (activityRef != null) {
                Activity activity = activityRef.get();
                try {
                    JSONObject json = new JSONObject(param);
                    final String msg = json.optString("msg", "");
                    int duration = json.optInt("duration", 1);

                    // A collected Activity is not an error here: no toast is shown and the default
                    // code is still reported.
                    if (activity != null) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger2.logThrowable(this, e);
                    rd.code = -1;
                }
            }

            String jsonData = JsonParser.toJson(rd);
            if (callback != null) {
                callback.invokeCallback(jsonData);
            }
            return jsonData;
        }
    };

    private IApiMethod shareMethod = new IApiMethod() {

        @Override
        public String invoke(String param, IJSCallback callback) {
            final ResultData rd = new ResultData();
            Logger2.info(moduleName(), "share param=" + param, new Object[0]);

            try {
                JSONObject json = new JSONObject(param);
                String title = json.optString("title");
                String content = json.optString("content");
                String imageUrl = json.optString("imageUrl");
                String url = json.optString("shareUrl");

                Activity activity = activityRef.get();

                // A null or non-BaseActivity page takes the else branch, because the dialog needs
                // the page's support FragmentManager.
                if (activity instanceof BaseActivity) {
                    ShareModel shareModel = new ShareModel();
                    shareModel.setTitle(title);
                    shareModel.setText(content);
                    shareModel.setImageUrl(imageUrl);
                    shareModel.setUrl(url);

                    ShareController.getInstance().showShareDialogWithCallback(((BaseActivity) activity).getSupportFragmentManager(), shareModel, new IShareCallback() {
                        @Override
                        public void onShareComplete(Platform platform) {
                            // rd is final and shared, so these callbacks overwrite the same object
                            // that the outer method already serialized.
                            rd.code = 0;
                            rd.msg = "分享成功";
                            CommonToast.showLong(rd.msg);
                            String jsonData = JsonParser.toJson(rd);
                            if (callback != null) {
                                callback.invokeCallback("'" + jsonData + "'");
                            }

                        }

                        @Override
                        public void onShareError(Platform platform) {
                            rd.code = 2;
                            rd.msg = "分享失败";
                            String jsonData = JsonParser.toJson(rd);
                            if (callback != null) {
                                callback.invokeCallback("'" + jsonData + "'");
                            }
                        }

                        @Override
                        public void onShareCancel(Platform platform) {
                            rd.code = 1;
                            rd.msg = "分享取消";
                            String jsonData = JsonParser.toJson(rd);
                            if (callback != null) {
                                callback.invokeCallback("'" + jsonData + "'");
                            }
                        }

                        @Override
                        public void onShareMessage(String s) {
                            // This outcome shows a toast like success does but reports its own
                            // code 3, so JS can tell a local save from a completed share.
                            rd.code = 3;
                            rd.msg = "本地保存成功";
                            CommonToast.showLong(rd.msg);
                            String jsonData = JsonParser.toJson(rd);
                            if (callback != null) {
                                callback.invokeCallback("'" + jsonData + "'");
                            }
                        }
                    });
                } else {
                    rd.code = 1;
                    String jsonData = JsonParser.toJson(rd);

                    if (callback != null) {
                        callback.invokeCallback("'" + jsonData + "'");
                    }
                }
            } catch (JSONException e) {
                Logger2.errorWithThrowable(TAG, "share invoke JSONException", e, new Object[0]);
                rd.code = 1;
                String jsonData = JsonParser.toJson(rd);
                if (callback != null) {
                    callback.invokeCallback("'" + jsonData + "'");
                }
            }

            return JsonParser.toJson(rd);
        }
    };

    private IApiMethod gotoMethod = new IApiMethod() {

        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData rd = new ResultData();
            try {
                JSONObject json = new JSONObject(param);
                String gotoUri = json.optString("uri", "");
                // The whole parameter string is logged, not only the extracted uri.
                Logger2.verbose(moduleName(), "goto uri:" + param, new Object[0]);

                Activity activity = activityRef.get();
                if (activity != null) {
                    Map<String, String> ext = new HashMap<String, String>();
                    String gotoIndex = json.optString("gotoIndex", "");
                    ext.put("gotoIndex", gotoIndex);
                    NavRestHandler.getInstance().handleUri(activity, gotoUri, ext);
                } else {
                    Logger2.warn(this, "stop goto uri, invalid context.", new Object[0]);
                    rd.code = -1;
                }
            } catch (Exception e) {
                Logger2.logThrowable(this, e);
                rd.code = -1;
            }

            String jsonData = JsonParser.toJson(rd);
            if (callback != null) {
                callback.invokeCallback("'" + jsonData + "'");
            }
            return jsonData;
        }
    };

    private IApiMethod gotoRegisterVCMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.navigateToRegister(activityRef.get());
                    }
                });
            } else {
                rd.code = -1;
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }
            return JsonParser.toJson(rd);
        }
    };

    private IApiMethod zmCerticateMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                try {
                    JSONObject json = new JSONObject(param);
                    String certifyUrl = json.getString("certifyUrl");
                    Gson gson = new Gson();
                    CreditUserInfo creditUserInfo = gson.fromJson(certifyUrl, CreditUserInfo.class);
                    creditUserInfo.appOrderId = json.getString("appOrderId");
                    // Only the two zmxy numbers and the order id are passed on; zmxyAppId is
                    // decoded but not read.
                    NavigationUtils.navigateToCreditCertify(activity, creditUserInfo.zmxyBizNo, creditUserInfo.zmxyMerchantNo, creditUserInfo.appOrderId);
                    //结束掉当前页面
                    activity.finish();
                } catch (Exception e) {
                    Logger2.error(this, "zmCerticate error:" + e.getMessage(), new Object[0]);
                    rd.code = -1;
                }
            } else {
                Logger2.error(this, "stop invoke zmCerticate,invalid context.", new Object[0]);
                rd.code = -1;
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }
            return JsonParser.toJson(rd);
        }
    };

    /**
     * 存储图片到相册
     */
    private IApiMethod saveImageMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                try {
                    JSONObject json = new JSONObject(param);
                    String imageUrl = json.getString("imageUrl");
                    Logger2.info("UiModule", "saveImage imageUr : " + imageUrl, new Object[0]);
                    final File filePath = AppEnv.getInstance().getImageSaveDir();
                    String extension = ".jpg";
                    // The test looks for ".png" anywhere in the URL, so "a.png?x" saves as .png
                    // and "a.webp" falls back to .jpg; with a timestamp of 1000 the file becomes
                    // 1000.png.
                    if (imageUrl.contains(".png")) {
                        extension = ".png";
                    }
                    final File target = new File(filePath, System.currentTimeMillis() + extension);
                    HttpManager.getInstance().download(imageUrl, target.getAbsolutePath(), new ProgressListener() {
                        @Override
                        public void onProgress(long current, long size, boolean finished) {
                        }
                    }, new HttpCallback<String>() {
                        @Override
                        public void onDownloaded(String s) {
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The download callbacks hold the Activity directly through the
                            // captured local, not through the weak reference.
                            String path = target.getAbsolutePath();
                            String fileName = System.currentTimeMillis() + "down_load.jpg";
                            Logger2.info("UiModule", "图片下载完成 path" + path, new Object[0]);
                            try {
                                // insertImage copies the file into MediaStore under a second,
                                // timestamp-based name ending in .jpg regardless of the real
                                // extension, and returns null when it fails.
                                String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                        path, fileName, "peiwan");
                                // The scan broadcast asks the media scanner to index the
                                // downloaded file itself, separately from the MediaStore copy.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(target);
                                intent.setData(uri);
                                activity.sendBroadcast(intent);
                                // Both outcomes report code 0: a null URL means the gallery copy
                                // failed, so the message points to the local path, e.g.
                                // "图片保存在/dir/1000.jpg".
                                if (url == null) {
                                    rd.code = 0;
                                    rd.msg = "图片保存在" + path;
                                } else {
                                    rd.code = 0;
                                    rd.msg = "图片保存相册成功";
                                }
                                if (callback != null) {
                                    callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                                }
                            } catch (Exception e) {
                                // An exception while copying is still reported as success with the
                                // local path, because the downloaded file exists.
                                Logger2.info("UiModule", "保存到相册失败" + e.getMessage(), new Object[0]);
                                rd.code = 0;
                                rd.msg = "图片保存在" + path;
                                if (callback != null) {
                                    callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every download failure gives -1 with the same message about album
                            // permission, whatever the actual cause was.
                            super.onError(e);
                            Logger2.info(this, "saveImage onError", new Object[0]);
                            rd.code = -1;
                            rd.msg = "图片暂时无法保存，请前往设置打开相册权限";
                            if (callback != null) {
                                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.info(this, "saveImage error:" + e.getMessage(), new Object[0]);
                    rd.code = -1;
                    rd.msg = "图片暂时无法保存，请前往设置打开相册权限";
                    if (callback != null) {
                        callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                    }
                }
            } else {
                // Unlike the handlers that leave msg empty, this sets a user-visible failure
                // message.
                Logger2.info(this, "stop invoke saveImage,invalid context.", new Object[0]);
                rd.code = -1;
                rd.msg = "保存失败";
                if (callback != null) {
                    callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
                }
            }
            return JsonParser.toJson(rd);
        }
    };

    /**
     * 检查通知权限
     */
    private IApiMethod checkNotifyAuthorityMethod = new IApiMethod() {

        @Override
        public String invoke(String arg, IJSCallback callback) {
            ResultData rd = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                if (NotificationUtil.getNotificationStatus(activity) != 1) {
                    rd.code = -1;
                }
            } else {
                rd.code = -1;
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(rd) + "'");
            }
            return JsonParser.toJson(rd);
        }
    };
    private IApiMethod showAlertDialogMethod = new IApiMethod() {
        @Override
        public String invoke(String arg, IJSCallback callback) {
            Logger2.verbose(TAG, "invoke showAlertDialog", new Object[0]);
            final ResultData.AlertData alertData = new ResultData.AlertData();

            try {
                JSONObject json = new JSONObject(arg);
                JSONArray btnArray = json.optJSONArray("buttons");
                String msg = json.optString("message");

                List<String> btnList = new ArrayList<>();
                // Extra entries beyond the second are dropped, so ["a","b","c"] still shows a
                // two-button dialog.
                if (btnArray != null && btnArray.length() > 0) {
                    btnList.add(btnArray.optString(0));
                    if (btnArray.length() >= 2) {
                        btnList.add(btnArray.optString(1));
                    }
                }

                Activity activity = activityRef.get();
                if (activity != null && activity instanceof BaseActivity) {
                    final BaseActivity baseActivity = (BaseActivity) activity;
                    // optString already gives "" for a missing key, so this only guards against a
                    // null coming back.
                    if (msg == null) {
                        msg = "";
                    }

                    if (btnList.size() == 1) {
                        baseActivity.getDialogManager().showOkDialog(msg, btnList.get(0), false, new DialogManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                alertData.index = 0;
                                if (callback != null) {
                                    callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                                }
                            }
                        });
                    } else if (btnList.size() == 2) {
                        baseActivity.getDialogManager().showOkCancelDialog(msg, btnList.get(0), btnList.get(1), true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                alertData.index = 1;
                                if (callback != null) {
                                    callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                                }
                            }

                            @Override
                            public void onOk() {
                                alertData.index = 0;
                                if (callback != null) {
                                    callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                                }
                            }
                        });
                    } else {
                        // An empty or absent "buttons" array ends up here, and no dialog is shown.
                        Logger2.info(TAG, "showAlertDialog  btnList.SIZE =" + btnList.size() + "不处理", new Object[0]);

                        alertData.error = "-1";
                        if (callback != null) {
                            callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                        }
                    }
                } else {
                    alertData.error = "-1";
                    if (callback != null) {
                        callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                    }
                }
            } catch (Exception e) {
                Logger2.info(TAG, "showAlertDialog e=" + e.getMessage(), new Object[0]);
                alertData.error = "-1";
                if (callback != null) {
                    callback.invokeCallback("'" + JsonParser.toJson(alertData) + "'");
                }
            }
            return JsonParser.toJson(alertData);
        }
    };

    /**
     * True only while the web-api reference exists and its referent has not been collected. The
     * instanceof test also rejects null.
     */
    private boolean hasWebApi() {
        return webApiRef != null && webApiRef.get() != null && (webApiRef.get() instanceof IJsSupportWebApi);
    }

    /**
     * Falls back to an implementation whose methods all do nothing, so callers need no null
     * checks. Calling setNavigationBar on that fallback never answers its callback.
     */
    private IJsSupportWebApi getWebApi() {
        if (hasWebApi()) {
            return webApiRef.get();
        }
        return new IJsSupportWebApi() {
            @Override
            public void hideCommonTitle() {

            }

            @Override
            public void showCommonTitle() {

            }

            @Override
            public void setNavigationBar(NavigationBarInfo navigationBarInfo, IJSCallback callback) {

            }

            @Override
            public void clearNavigationBar() {

            }

            @Override
            public void resetNavigationBar() {

            }

            @Override
            public void setWebTitle(final String title) {

            }

            @Override
            public void setJsLeftButton(String arg, IJSCallback callback) {

            }

            @Override
            public void setJsRightButton(String arg, IJSCallback callback) {

            }
        };
    }

    /**
     * Target of the Gson decode in zmCerticate. Fields are matched by JSON key name, and the zmxy
     * fields keep their empty-string defaults when a key is absent.
     */
    @DontProguardClass
    private class CreditUserInfo {
        public String appOrderId;
        public String zmxyAppId = "";
        public String zmxyBizNo = "";
        public String zmxyMerchantNo = "";
    }

}
