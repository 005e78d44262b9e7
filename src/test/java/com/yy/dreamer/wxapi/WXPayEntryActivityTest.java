/*
 * Sends a PayReq through the SDK api with a package named com.tencent.mm installed, then checks
 * where the started intent points. It builds WXPayEntryActivity from that intent and expects it to
 * finish. It builds it again from an empty intent and expects it to stay open.
 */
package com.yy.dreamer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WeChat pay answer reaches the app's pay entry screen, which reads it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void theUnpaidAnswerIsHandledAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        IWXAPI api = WXAPIFactory.createWXAPI(app, null);
        PayReq pay = new PayReq();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is installed before sendReq, which the test expects to return true.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(api.sendReq(pay));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        // targetActivity is set only for an activity-alias, so the package-named entry resolves to
        // WXPayEntryActivity through an alias.
        assertEquals(WXPayEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertTrue(entry.isFinishing());

        // An empty intent carries no answer, and this activity doesn't finish.
        WXPayEntryActivity empty = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        assertFalse(empty.isFinishing());
    }
}
