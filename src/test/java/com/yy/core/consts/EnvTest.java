package com.yy.core.consts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garvato.core.MobileServers;
import com.yy.common.util.AppEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug settings page's choices outlive the process; the svc type reaches MobileServers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvTest {

    @Before
    public void setUp() {
        AppEnv.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedChoicesAreReadBackAtTheNextStart() {
        Env env = Env.getInstance();
        assertEquals(Env.UriSetting.Product, env.getUriSetting());
        env.setUriSetting(Env.UriSetting.Test);
        env.setImSetting(Env.ImSetting.Test);
        env.setSvcTypeId(15013);

        env.init();
        assertEquals(Env.UriSetting.Test, env.getUriSetting());
        assertEquals(Env.ImSetting.Test, env.getImSetting());
        assertEquals(Env.PushSetting.Product, env.getPushSetting());
        MobileServers.refreshServiceType();
        assertEquals(15013, MobileServers.devSaveServiceType);
    }
}
