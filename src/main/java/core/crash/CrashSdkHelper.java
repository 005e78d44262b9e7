package core.crash;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the common facts every crash record is read with: the app's version name and code, added
 * to the ones the caller registers. release drops them.
 */
public class CrashSdkHelper {

    private static final CrashSdkHelper INSTANCE = new CrashSdkHelper();

    private final Map<String, String> commonInfo = new HashMap<>();

    public static CrashSdkHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, HashMap<String, String> info) {
        commonInfo.clear();
        commonInfo.putAll(info);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            commonInfo.put(CrashConfig.KEY_VERSION_NAME, packageInfo.versionName);
            commonInfo.put(CrashConfig.KEY_VERSION_CODE, String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            Logger2.error(CrashSdk.TAG, "no package info: " + e);
        }
        info.putAll(commonInfo);
    }

    public synchronized void release() {
        commonInfo.clear();
    }
}
