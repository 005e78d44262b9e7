/*
 * Wraps a crash reporting SDK behind a lazily created singleton. init registers an empty
 * common-info map with CrashSdkHelper, plus a callback whose afcx method logs the reported crash
 * and counts it with CrashFrequencyChecker. release delegates to CrashSdkHelper.
 */
package core.crash;

import android.content.Context;

import com.yy.mobile.util.log.Logger2;
import com.yy.sdk.crashreport.ebs;

import java.util.HashMap;

/**
 * 错误上报SDK
 */

public class CrashSdk {

    private static CrashSdk instance;

    public static final String TAG = "CrashSdk";

    /**
     * Synchronized on the class so concurrent first calls still create a single instance.
     */
    public static synchronized CrashSdk getInstance() {
        if (instance == null) {
            instance = new CrashSdk();
        }
        return instance;
    }

    public void init(Context context) {
        /**--- 注册一储存的参数 已供在 Hander里使用 ---**/
        HashMap<String, String> registerCommonInfo = new HashMap<>();
        //注册通用属性
        CrashSdkHelper.getInstance().init(context, registerCommonInfo);
        //注册回调方法
        ebs.afcc(new ebs.ebt() {

            @Override
            public void afcw(boolean isUserOfflineRecord, String processName, String pid, String recordPath) {

            }

            @Override
            public void afcx(String crashId, boolean backLineRecord, String logFile, String stdErrorFile, String stdOutLogFile) {
                Logger2.error("crashCallback", "crashId:" + crashId + " isNativeCrash:" + backLineRecord + " dumpFile:" + logFile);
                // This is the only callback method that does anything; afcw and afcy are left
                // empty.
                CrashFrequencyChecker.getInstance().recordCrash();
            }

            @Override
            public void afcy(String crashId, boolean backLineRecord, String logFile, String stdErrorFile, String stdOutLogFile) {

            }
        });
    }

    public void release() {
        CrashSdkHelper.getInstance().release();
    }
}
