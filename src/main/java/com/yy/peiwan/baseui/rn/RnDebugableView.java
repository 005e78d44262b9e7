/*
 * Debug form for launching a React Native plugin by hand: three text fields take a plugin id, a
 * module name and a dev server host, with host and module prefilled from saved preferences.
 * Tapping the entry button saves changed values and sends an intent to Small.startAction; which
 * action is sent depends on what attach, attachWithOptions or setActivity supplied beforehand.
 */
package com.yy.peiwan.baseui.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yy.android.small.Small;
import com.yy.common.util.AppEnv;
import com.yy.common.util.pref.CommonPref;
import com.garvato.baseapi.R;

public class RnDebugableView extends LinearLayout {
    private static final String KEY_DEBUG_HTTP_HOST = "debug_http_host";
    private static final String KEY_DEBUG_RN_MODULE = "debug_rn_module";
    private EditText idEdit;
    private EditText moduleEdit;
    private EditText serverEdit;
    private Button entryButton;
    private Activity activity;
    private ViewGroup container;
    private Bundle launchOptions;

    public RnDebugableView(Context context) {
        super(context);
        initView(context);
    }

    public RnDebugableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RnDebugableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated into this view and the fields are
     * bound however the view is created.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_rn_debug, this);
        idEdit = (EditText) findViewById(R.id.et_rn_id);
        moduleEdit = (EditText) findViewById(R.id.et_rn_module);
        serverEdit = (EditText) findViewById(R.id.et_rn_server);
        entryButton = (Button) findViewById(R.id.btn_rn_entry);
        String httpHost = CommonPref.instance().getString(KEY_DEBUG_HTTP_HOST);
        String rnModule = CommonPref.instance().getString(KEY_DEBUG_RN_MODULE);

        // An empty saved value leaves the field with whatever the layout defines.
        if (!TextUtils.isEmpty(httpHost)) {
            serverEdit.setText(httpHost);
        }

        if (!TextUtils.isEmpty(rnModule)) {
            moduleEdit.setText(rnModule);
        }

        entryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = idEdit.getText().toString();
                String module = moduleEdit.getText().toString();
                String host = serverEdit.getText().toString();
                // The host is compared with the default shared preferences value, not the
                // CommonPref one, and when it differs it is written to both stores; for example,
                // typing a new host updates both, while an unchanged host writes nothing.
                if (!host.equals(PreferenceManager.getDefaultSharedPreferences(AppEnv.getInstance().getContext())
                        .getString("debug_http_host", ""))) {
                    CommonPref.instance().putString(KEY_DEBUG_HTTP_HOST, host);
                    PreferenceManager.getDefaultSharedPreferences(AppEnv.getInstance().getContext())
                            .edit()
                            .putString("debug_http_host", host)
                            .apply();
                }

                // The module is stored only in CommonPref, and only when it changed.
                if (!module.equals(CommonPref.instance().getString(KEY_DEBUG_RN_MODULE))) {
                    CommonPref.instance().putString(KEY_DEBUG_RN_MODULE, module);
                }

                // With both a container and an activity, RN_PLUGIN_COMPONENT starts the plugin
                // inside the container; with only an activity, as after setActivity, RN_PLUGIN is
                // sent without one; with no activity the tap only saves the fields.
                if (container != null && activity != null) {
                    Intent intent = new Intent();
                    intent.setAction("RN_PLUGIN_COMPONENT");
                    intent.putExtra("pluginId", id);
                    intent.putExtra("module", module);

                    // launchOptions is set only by attachWithOptions; otherwise the extra is left
                    // out.
                    if (launchOptions != null) {
                        intent.putExtra("launchOptions", launchOptions);
                    }

                    Small.startAction(intent, activity, container);
                } else if (activity != null){
                    Intent intent = new Intent();
                    intent.setAction("RN_PLUGIN");
                    intent.putExtra("pluginId", id);
                    intent.putExtra("module", module);

                    if (launchOptions != null) {
                        intent.putExtra("launchOptions", launchOptions);
                    }

                    Small.startAction(intent, activity);
                }
            }
        });
    }

    /**
     * Sets only the activity, so a tap takes the RN_PLUGIN path unless a container was attached
     * earlier.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * The options bundle is kept and used for every later launch from this form.
     */
    public void attachWithOptions(Activity activity, ViewGroup container, Bundle options) {
        this.activity = activity;
        this.container = container;
        this.launchOptions = options;
    }

}
