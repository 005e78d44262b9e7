/*
 * Starts a QQ login through ShareSDK: it gets the QQ platform, removes any still-valid
 * authorization so the user has to authorize again, and attaches a listener that only writes the
 * outcome to the log. It then turns SSO off and calls showUser. The result arrives later through
 * the listener's callbacks, and nothing is returned to the caller.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

public class LoginTest {

    // QQ 登录
    public static void loginWithQq(Context context) {
        Toast.makeText(context, "QQ登录开始", Toast.LENGTH_SHORT).show();
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.isClientValid();
        // A cached valid authorization is dropped first, so cached credentials are not reused.
        if (qzone.isAuthValid()) {
            qzone.removeAccount(true);
        }

        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  登录成功" + platform.getDb().getUserId());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        qzone.SSOSetting(false); // SSO 授权登录
        qzone.showUser(null);
    }
}
