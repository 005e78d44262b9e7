// Stand-in for the WeChat open SDK (the SDK is not served). WeChat is the app com.tencent.mm on
// this device: without it sendReq fails. A pay request is answered at once, unpaid (errCode -1),
// as WeChat answers: it starts the calling app's <package>.wxapi.WXPayEntryActivity
// with the answer in the intent's extras, where handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String WECHAT = "com.tencent.mm";
    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String ENTRY = ".wxapi.WXPayEntryActivity";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ENTRY)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(KEY_TYPE, PayReq.TYPE)
                        .putExtra(KEY_ERR_CODE, -1);
                if (!(req instanceof PayReq) || !installed(app)
                        || app.getPackageManager().resolveActivity(answer, 0) == null) {
                    return false;
                }
                app.startActivity(answer);
                return true;
            }
        };
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
