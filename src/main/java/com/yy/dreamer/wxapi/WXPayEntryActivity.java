/*
 * Receives payment results from the WeChat SDK. Every intent delivered, at creation or later, goes
 * to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp logs the
 * outcome according to errCode and then closes the activity.
 */
package com.yy.dreamer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.mobile.util.log.Logger2;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set anywhere; the activity only passes the intent on.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger2.info(TAG, "xyz weixinPay onRea:" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger2.info(TAG, "xyz weixinPay onPayFinish, errCode = %d type=%d", resp.errCode, resp.getType());
        int errCode = resp.errCode;
        // 0: success, -2: user cancel, anything else is logged as a failure
        if(errCode == 0){
            Logger2.info(TAG, "yyRechargeCenter:third pay success by weixin!");

        }else if(errCode == -2){
            Logger2.info(TAG, "yyRechargeCenter:third pay failure by weixin! USER_CANCEL");
        }else {
            Logger2.info(TAG, "yyRechargeCenter:third pay failure by weixin! AUTH_DENIED");
        }

        // A second check that overlaps the first. For example, -2 logs USER_CANCEL and then the
        // cancel line, -1 logs AUTH_DENIED and then the failure line, and 0 logs only the success
        // line.
        if (resp.errCode == -1) {
            Logger2.info(TAG, "yyRechargeCenter:third pay failure by weixin!");
        } else if (resp.errCode == -2) {
            Logger2.info(TAG, "yyRechargeCenter:third pay cancel by weixin!");
        }

        // Runs for every result code, so the activity always closes after one response.
        finish();
    }
}
