package com.yy.core.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.common.util.AppEnv;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The versions of the parts the app is built from, each as a JSON object
 * ({"versionName": ..., "versionCode": ...}) under the part's package name.
 */
public class PluginDependLibVersionReceiver {

    public static final PluginDependLibVersionReceiver instance = new PluginDependLibVersionReceiver();

    public Map<String, String> getLibVersions() {
        Map<String, String> versions = new LinkedHashMap<>();
        Context context = AppEnv.getInstance().getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            versions.put(info.packageName, json.toString());
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // the app itself is always installed
        }
        return versions;
    }
}
