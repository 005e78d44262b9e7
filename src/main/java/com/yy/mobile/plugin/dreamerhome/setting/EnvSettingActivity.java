/*
 * Debug screen that lets a tester switch the app's URI, service, IM and push environments and
 * inspect runtime details. Radio groups share one listener that only stages choices in fields.
 * saveEnvSettings copies the staged values into the Env singleton on pause and before the
 * double-tap exit. The screen also shows the login uid and version, running plugins, device tokens
 * and library versions, keeps a few debug switches and the last URL in CommonPref, and offers
 * screenshot, crash, web-test and logout actions.
 */
package com.yy.mobile.plugin.dreamerhome.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pewan.DeviceTokenManager;
import com.yy.android.small.plugin.Plugin;
import com.yy.android.small.plugin.PluginManager;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.consts.Env;
import com.yy.core.crash.PluginDependLibVersionReceiver;
import com.yy.core.yyp.PeiwanServers;
import com.yy.mobile.plugin.dreamerhome.BearMainApp;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.plugin.SmallPreference;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.utils.PhotoUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.ClipboardUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.TaskExecutor;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import core.auth.AuthCore;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 环境设置页面
 */
@Route(path = "/home/setting/env")
public class EnvSettingActivity extends BaseActivity {
    public static final String TAG="EnvSettingActivity";

    private SimpleTitleBar titleBar;
    private RadioGroup uriSettingGroup;
    private RadioGroup svcSettingGroup;
    private RadioGroup imSettingGroup;
    private RadioGroup pushSettingGroup;
    /**
     * The four settings fields hold the staged selection: they are seeded from Env during init and
     * updated by envSettingListener, and reach Env only when saveEnvSettings runs.
     */
    private Env.UriSetting uriSetting;
    private Env.SvcSetting svcSetting;
    private Env.ImSetting imSetting;
    private Env.PushSetting pushSetting;
    private EditText svcTypeEdit;
    private EditText urlEdit;
    private Button goUrlButton;
    private TextView uidText;
    private CheckBox leakCanaryCheck;
    private static final String WEB_TEST_DOC_URL = "https://webtest.example/app_doc/";
    private static final String LEAKCANARY_CHECK_KEY = "leakcanaryCheck";
    private static final String YBUG_CHECK_KEY = "ybugCheck";
    private static final String WEB_URL_KEY = "key_web_url";

    /**
     * Time of the last tap on env_setting_ll, used for the double-tap exit; it starts at 0, so the
     * first tap always falls in the toast branch.
     */
    private long lastBackPressTime;

    /**
     * Shared by the URI, service, IM and push groups, so checked ids from all four are handled in
     * one switch. It dereferences svcTypeEdit through the svc cases and updateSvcTypeText, so that
     * field must be assigned before any of these groups changes its check.
     */
    private RadioGroup.OnCheckedChangeListener envSettingListener = new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_uri_setting_dev:
                    uriSetting = Env.UriSetting.PreRelease;
                    break;
                case R.id.rb_uri_setting_product:
                    uriSetting = Env.UriSetting.Product;
                    break;
                case R.id.rb_uri_setting_test:
                    uriSetting = Env.UriSetting.Test;
                    break;
                case R.id.rb_svc_setting_dev:
                    svcSetting = Env.SvcSetting.PreRelease;
                    // Each service choice disables the type field, whose text updateSvcTypeText
                    // then rewrites to that environment's appId.
                    svcTypeEdit.setEnabled(false);
                    break;
                case R.id.rb_svc_setting_product:
                    svcSetting = Env.SvcSetting.Product;
                    svcTypeEdit.setEnabled(false);
                    break;
                case R.id.rb_svc_setting_test:
                    svcSetting = Env.SvcSetting.Test;
                    svcTypeEdit.setEnabled(false);
                    break;

                case R.id.rb_rb_im_setting_product:
                    imSetting = Env.ImSetting.Product;
                    break;
                case R.id.rb_im_setting_dev:
                    imSetting = Env.ImSetting.Test;
                    break;

                case R.id.rb_rb_push_setting_product:
                    pushSetting = Env.PushSetting.Product;
                    break;
                case R.id.rb_push_setting_dev:
                    pushSetting = Env.PushSetting.Test;
                    break;
            }
            // Runs for every group, not only the service one; when svcSetting matches no branch
            // the text is left unchanged.
            updateSvcTypeText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_setting);
        initViews();
        bindClickListeners();
    }


    /**
     * Order matters: initEnvRadioGroups assigns svcTypeEdit before initImSetting and
     * initPushSetting call setChecked, which fires the shared listener that writes to that field.
     */
    private void initViews() {
        initTitleBar();
        showUserInfo();
        initEnvRadioGroups();
        initImSetting();
        initSmallEnvSetting();
        initPushSetting();
        initLeakCanaryCheck();
        initYbugCheck();
        initUrlInput();
        showActivePlugins();
        showDeviceTokens();
        showLibVersions();
        // takeScreenshot's returned path goes to showSnapshot, which treats null as failure.
        findViewCached(R.id.snap_screen).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String filePath = PhotoUtils.takeScreenshot(EnvSettingActivity.this);
                showSnapshot(filePath);;
            }
        });
    }

    private void bindClickListeners() {
        // Tapping dereferences a null String, so the click throws a NullPointerException that is
        // not caught here.
        findViewById(R.id.crash_test).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String text = null;
                text.trim();
            }
        });

        findViewById(R.id.web_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NavigationUtils.openWebPage(EnvSettingActivity.this, WEB_TEST_DOC_URL, "WEB实验室", false, false);

            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                logout();
            }
        });

        // Exit needs two taps on this view within 2 seconds. Example: a tap at t=10000 ms shows
        // the toast and records 10000; a tap at t=11500 gives 1500, which is not over 2000, so
        // settings are saved and the app exits. A second tap at t=12500 instead gives 2500 and
        // only shows the toast again.
        findViewById(R.id.env_setting_ll).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    lastBackPressTime = System.currentTimeMillis();
                    CommonToast.showLong(getResources().getString(R.string.app_exit));
                } else {
                    // Settings are committed before the delayed exitApp, so the staged environment
                    // reaches Env even if onPause never runs.
                    saveEnvSettings();
                    getHandler().postDelayed(new TaskExecutor.Task() {
                        @Override public void run() {
                            BearMainApp.instance.exitApp();
                        }
                    }, 300L);
                }
            }
        });

    }

    /**
     * 显示用户基本信息，如：Uid、版本号
     */
    private void showUserInfo() {
        // VersionUtil supplies the version name appended after the string resource prefix; the uid
        // comes from AuthCore at the time the screen is built.
        VersionUtil info = VersionUtil.getLocalVersion(getContext());
        uidText = (TextView) findViewById(R.id.uid_text);
        uidText.setText("你的UID是：" + AuthCore.getInstance().getLoginUid()
                + "\n\n"
                + "当前版本： "
                + getString(R.string.str_about_version_str_prefix) + info.getVersionName());
    }

    /**
     * The matching button is checked before the listener is attached, so restoring the saved state
     * writes nothing back to SmallPreference. Only later user changes call setTestEnv.
     */
    private void initSmallEnvSetting() {
        ((RadioButton) findViewCached(SmallPreference.isTestEnv() ? R.id.small_env_setting_test : R.id.small_env_setting_product)).setChecked(true);
        ((RadioGroup) findViewCached(R.id.small_env_setting)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.small_env_setting_product:
                        SmallPreference.setTestEnv(false);
                        break;
                    case R.id.small_env_setting_test:
                        SmallPreference.setTestEnv(true);
                        break;
                }
            }
        });
    }

    /**
     * Each group gets its listener before its buttons are checked, so setChecked below also fires
     * envSettingListener and sets the svc edit state when the check changes.
     */
    private void initEnvRadioGroups() {

        uriSettingGroup = (RadioGroup) findViewById(R.id.rg_uri_setting);
        uriSettingGroup.setOnCheckedChangeListener(envSettingListener);
        RadioButton uriSettingDev = (RadioButton) findViewById(R.id.rb_uri_setting_dev);
        RadioButton uriSettingProduct = (RadioButton) findViewById(R.id.rb_uri_setting_product);
        RadioButton uriSettingTest = (RadioButton) findViewById(R.id.rb_uri_setting_test);

        svcSettingGroup = (RadioGroup) findViewById(R.id.rg_svc_setting);
        svcSettingGroup.setOnCheckedChangeListener(envSettingListener);
        RadioButton svcSettingPreRelease = (RadioButton) findViewById(R.id.rb_svc_setting_dev);
        RadioButton svcSettingProduct = (RadioButton) findViewById(R.id.rb_svc_setting_product);
        RadioButton svcSettingTest = (RadioButton) findViewById(R.id.rb_svc_setting_test);
        // Found before any setChecked call, because the listener's svc cases and updateSvcTypeText
        // dereference it. While the URI button is checked, svcSetting is still null, so
        // updateSvcTypeText leaves the text alone.
        svcTypeEdit = (EditText) findViewById(R.id.et_svc_type);

        // An Env value outside the three handled constants leaves every button in the group
        // unchecked, and the field keeps that value until the user picks one.
        uriSetting = Env.getInstance().getUriSetting();
        if (uriSetting == Env.UriSetting.Product) {
            uriSettingProduct.setChecked(true);
        } else if (uriSetting == Env.UriSetting.PreRelease) {
            uriSettingDev.setChecked(true);
        } else if (uriSetting == Env.UriSetting.Test) {
            uriSettingTest.setChecked(true);
        }

        svcSetting = Env.getInstance().getSvcSetting();
        if (svcSetting == Env.SvcSetting.PreRelease) {
            svcSettingPreRelease.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Product) {
            svcSettingProduct.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Test) {
            svcSettingTest.setChecked(true);
        }

        // Sets the type text from the Env value even when no service button changed state during
        // the checks above.
        updateSvcTypeText();
    }

    /**
     * Same pattern as the URI and service groups: listener first, then the button matching Env's
     * current IM setting is checked, which also stages imSetting through the listener.
     */
    private void initImSetting() {
        imSettingGroup = (RadioGroup) findViewCached(R.id.rg_im_setting);
        RadioButton imSettingTest = (RadioButton) findViewCached(R.id.rb_im_setting_dev);
        RadioButton imSettingProduct = (RadioButton) findViewCached(R.id.rb_rb_im_setting_product);
        imSettingGroup.setOnCheckedChangeListener(envSettingListener);

        imSetting = Env.getInstance().getImSetting();
        if (imSetting == Env.ImSetting.Test) {
            imSettingTest.setChecked(true);
        } else if (imSetting == Env.ImSetting.Product) {
            imSettingProduct.setChecked(true);
        }
    }

    /**
     * Mirrors initImSetting for the push environment; a push setting other than Test or Product
     * checks neither button.
     */
    private void initPushSetting() {
        pushSettingGroup = (RadioGroup) findViewCached(R.id.rg_push_setting);
        RadioButton pushSettingTest = (RadioButton) findViewCached(R.id.rb_push_setting_dev);
        RadioButton pushSettingProduct = (RadioButton) findViewCached(R.id.rb_rb_push_setting_product);
        pushSettingGroup.setOnCheckedChangeListener(envSettingListener);

        pushSetting = Env.getInstance().getPushSetting();
        if (pushSetting == Env.PushSetting.Test) {
            pushSettingTest.setChecked(true);
        } else if (pushSetting == Env.PushSetting.Product) {
            pushSettingProduct.setChecked(true);
        }
    }

    /**
     * 展示设置所有组件的版本类型
     */
    private void showLibVersions() {
        // Posted to the handler, so the text is filled after onCreate finishes rather than during
        // view setup.
        getHandler().post(new TaskExecutor.Task() {
            @Override public void run() {
                TextView view = (TextView) findViewById(R.id.tv_show_libs);
                Map<String, String> map = PluginDependLibVersionReceiver.instance.getLibVersions();
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    try {
                        // Each map value is expected to be a JSON object string; its fields are
                        // listed one per line under the map key.
                        JsonElement parse = new JsonParser().parse(entry.getValue());
                        stringBuilder.append(entry.getKey());
                        stringBuilder.append(" :\n");
                        // If the value is valid JSON but not an object, this throws after the key
                        // header was already appended, so that key appears without fields or its
                        // trailing blank line. A parse failure is logged and the entry is skipped
                        // entirely.
                        JsonObject asJsonObject = parse.getAsJsonObject();
                        for (String key : asJsonObject.keySet()) {
                            stringBuilder.append(key + " : ");
                            stringBuilder.append(asJsonObject.get(key).toString());
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append("\n");
                    } catch (Exception e) {
                        Logger2.e(TAG, e);
                    }
                }
                view.setText(stringBuilder.toString());
            }
        });
    }

    /**
     * One TextView is added per non-empty token; with a null or empty list nothing is added.
     */
    private void showDeviceTokens() {
        LinearLayout deviceLl = (LinearLayout) findViewCached(R.id.device_token_ll);
        List<String> tokens = DeviceTokenManager.getInstance()
                .getTokens();
        if (!CollectionUtils.isEmpty(tokens)) {
            for (final String token : tokens) {
                if (!CollectionUtils.isNullOrEmpty(token)) {
                    TextView tv = new TextView(getContext());
                    tv.setText(token + " \n");
                    tv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override public boolean onLongClick(View v) {
                            ClipboardUtils.copyToClipboard(getContext(), token);
                            CommonToast.showShort(getResources().getString(R.string.copy_to_clipboard_done));
                            // Returning false leaves the long click unconsumed after the copy and
                            // toast.
                            return false;
                        }
                    });
                    deviceLl.addView(tv);
                }
            }
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("环境设置");
        titleBar.setLeftButton(R.drawable.icon_nav_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The field is prefilled with the last stored URL, or "" when none was saved.
     */
    private void initUrlInput() {
        urlEdit = (EditText) findViewById(R.id.et_url);
        goUrlButton = (Button) findViewById(R.id.go_url);
        final String spUrl = CommonPref.instance().getString(WEB_URL_KEY, "");
        urlEdit.setText(spUrl);
        goUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String url = urlEdit.getText().toString();
                // Only a non-empty URL is stored, so clearing the field keeps the previous value
                // for next time, while the empty string is still passed to openUrl.
                if (!CollectionUtils.isNullOrEmpty(url)) {
                    CommonPref.instance().putString(WEB_URL_KEY, url);
                }
                NavigationUtils.openUrl(EnvSettingActivity.this, url);
            }
        });
    }

    private void showActivePlugins() {
        ((TextView) findViewById(R.id.tv_show_active_plugin)).setText(buildActivePluginInfo());
    }

    /**
     * Static and reads only PluginManager; each running plugin adds id with its active flag,
     * package name and version, followed by a blank line.
     */
    private static String buildActivePluginInfo() {
        StringBuilder sb = new StringBuilder();
        List<Plugin> plugs = PluginManager.INSTANCE.getRunningPluginList();
        sb.append("已启动组件：\n\n");
        for (Plugin plugin : plugs) {
            sb.append("id : " + plugin.id() + " (active:" + PluginManager.INSTANCE.isPluginActive(plugin.id()) + ")" + "\n");
            sb.append("packageName : " + plugin.packageName() + "\n");
            sb.append("version : " + plugin.version() + "\n\n");
        }
        return sb.toString();
    }

    /**
     * The listener is attached before setChecked, so restoring the state also writes the
     * preference. The key ends up holding the value read, false when it was missing.
     */
    private void initLeakCanaryCheck() {
        leakCanaryCheck = (CheckBox) findViewById(R.id.leakcanary_choose_check);
        leakCanaryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonPref.instance().putBoolean(LEAKCANARY_CHECK_KEY, true);
                } else {
                    CommonPref.instance().putBoolean(LEAKCANARY_CHECK_KEY, false);
                }
            }
        });
        if (CommonPref.instance().getBoolean(LEAKCANARY_CHECK_KEY, false)) {
            leakCanaryCheck.setChecked(true);
            CommonPref.instance().putBoolean(LEAKCANARY_CHECK_KEY, true);
        } else {
            leakCanaryCheck.setChecked(false);
            CommonPref.instance().putBoolean(LEAKCANARY_CHECK_KEY, false);
        }
    }

    /**
     * Same scheme as initLeakCanaryCheck under YBUG_CHECK_KEY; the CheckBox is kept only as a
     * local variable.
     */
    private void initYbugCheck() {
        CheckBox ybugCheck = (CheckBox) findViewById(R.id.ybug_check);
        ybugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonPref.instance().putBoolean(YBUG_CHECK_KEY, true);
                } else {
                    CommonPref.instance().putBoolean(YBUG_CHECK_KEY, false);
                }
            }
        });
        if (CommonPref.instance().getBoolean(YBUG_CHECK_KEY, false)) {
            ybugCheck.setChecked(true);
            CommonPref.instance().putBoolean(YBUG_CHECK_KEY, true);
        } else {
            ybugCheck.setChecked(false);
            CommonPref.instance().putBoolean(YBUG_CHECK_KEY, false);
        }
    }

    /**
     * Saving on every pause means leaving the screen by back, the title bar, logout or going to
     * the background all commit the staged environment to Env.
     */
    @Override protected void onPause() {
        super.onPause();
        saveEnvSettings();
    }

    /**
     * Maps the staged service environment to the matching PeiwanServers appId and shows it as
     * decimal text; the "" prefix turns the id into a String for setText.
     */
    private void updateSvcTypeText() {
        if (svcSetting == Env.SvcSetting.Product) {
            svcTypeEdit.setText("" + PeiwanServers.SvcType.Product.appId());
        } else if (svcSetting == Env.SvcSetting.PreRelease) {
            svcTypeEdit.setText("" + PeiwanServers.SvcType.PreRelease.appId());
        } else if (svcSetting == Env.SvcSetting.Test) {
            svcTypeEdit.setText("" + PeiwanServers.SvcType.Test.appId());
        }
    }

    /**
     * Writes all four staged settings to Env, then the service type id taken from the edit text.
     * The text normally holds the appId written by updateSvcTypeText, so it parses as an int;
     * empty text skips setSvcTypeId and keeps Env's previous id.
     */
    private void saveEnvSettings() {
        Env.getInstance().setUriSetting(uriSetting);
        Env.getInstance().setSvcSetting(svcSetting);
        Env.getInstance().setImSetting(imSetting);
        Env.getInstance().setPushSetting(pushSetting);

        String text = svcTypeEdit.getText().toString();
        if (!CollectionUtils.isNullOrEmpty(text)) {
            Integer svcTypeId = Integer.parseInt(text);
            Env.getInstance().setSvcTypeId(svcTypeId);
        }
    }

    /** Tells where the screenshot was saved. */
    private void showSnapshot(String filePath) {
        // A null path gives the failure toast; otherwise the saved path is shown.
        CommonToast.showLong(filePath == null ? "截图失败" : "截图已保存：" + filePath);
    }

    /**
     * Logs out through AuthCore, closes this screen and then opens the login page with this
     * activity as the context.
     */
    private void logout() {
        AuthCore.getInstance().logout();
        finish();
        NavigationUtils.toLoginPage(this);
    }

}
