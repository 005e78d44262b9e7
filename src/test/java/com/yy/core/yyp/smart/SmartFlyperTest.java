/*
 * Checks that SmartFlyper.create refuses an interface with no generated delegate.
 */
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

    @Test(expected = IllegalArgumentException.class)
    public void interfaceWithoutDelegateIsRefused() {
        // Runnable serves as such an interface; the test passes only if create throws
        // IllegalArgumentException.
        SmartFlyper.getInstance().create(Runnable.class);
    }
}
