package com.yy.core.yyp.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.IDataModuleService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import core.user.IUserService;
import core.user.bean.UserAllInterests;
import io.reactivex.observers.TestObserver;

/** Smart calls through the generated delegates end at the ent server replacement and come back. */
@RunWith(RobolectricTestRunner.class)
public class SmartFlyperTest {

    @Test
    public void interestLabelsComeBackWithTheirCategories() {
        IUserService service = SmartFlyper.getInstance().create(IUserService.class);
        assertEquals("core.user.IUserService$$Delegate", service.getClass().getName());

        TestObserver<UserAllInterests> call = service.queryInterestLabel().test();

        call.assertComplete();
        UserAllInterests labels = call.values().get(0);
        assertTrue(labels.isSuccess());
        Set<String> categories = new LinkedHashSet<>();
        for (UserAllInterests.DataEntity label : labels.data) {
            categories.add(label.typeName);
        }
        assertEquals("[游戏, 音乐, 生活]", categories.toString());
    }

    @Test
    public void webDataGoesOutAsJsonAndTheReplyComesBackAsIs() throws Exception {
        String reply = SmartFlyper.getInstance().create(IDataModuleService.class)
                .dataToServer("{\"act\":\"share\"}").blockingFirst();

        assertEquals(0, new JSONObject(reply).getInt("result"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void interfaceWithoutDelegateIsRefused() {
        SmartFlyper.getInstance().create(Runnable.class);
    }
}
