/*
 * Tests EnvSettingActivity opened the way NavigationUtils.toSetting opens it: a plain host
 * activity makes the call and the intent it starts is used to build the settings screen. The tests
 * cover a service type choice that survives reopening the screen, logging out from it, and the
 * list of active plugins. Each call to openFromSettingsEntry builds a new host and a new screen.
 */
package com.yy.mobile.plugin.dreamerhome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvato.core.MobileServers;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.consts.Env;
import com.yy.core.yyp.PeiwanServers;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The env settings screen as the right-hand menu's settings entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class EnvSettingActivityTest {

    private static ActivityController<EnvSettingActivity> openFromSettingsEntry() {
        // Any activity can act as host, since only the intent it starts is used.
        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSetting(menuHost);
        Intent started = shadowOf(menuHost).getNextStartedActivity();
        return Robolectric.buildActivity(EnvSettingActivity.class, started).setup();
    }

    @Test
    public void svcTypeIsSavedAndShownAfterReopening() {
        ActivityController<EnvSettingActivity> first = openFromSettingsEntry();
        ((RadioButton) first.get().findViewById(R.id.rb_svc_setting_test)).setChecked(true);
        EditText svcType = first.get().findViewById(R.id.et_svc_type);
        // Checking the test option fills the service type field with that type's app id and
        // disables editing it.
        assertEquals(String.valueOf(PeiwanServers.SvcType.Test.appId()), svcType.getText().toString());
        assertFalse(svcType.isEnabled());
        // The saved values are read only after the screen is destroyed, so they must be written by
        // then.
        first.pause().stop().destroy();

        assertEquals(Env.SvcSetting.Test, Env.getInstance().getSvcSetting());
        // 0 is only the fallback getInt returns when nothing is stored under the key.
        assertEquals(PeiwanServers.SvcType.Test.appId(), CommonPref.instance().getInt(MobileServers.devSaveKey, 0));

        // A second screen built from the same entry reads the saved choice back.
        EnvSettingActivity again = openFromSettingsEntry().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_svc_setting_test)).isChecked());
        assertEquals(String.valueOf(PeiwanServers.SvcType.Test.appId()),
                ((EditText) again.findViewById(R.id.et_svc_type)).getText().toString());
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        // Fully qualified names are used because these types are not imported in this file.
        com.yy.udbauth.AuthSDK.register("envuser", null, "pw-env");
        core.auth.AuthCore.getInstance().login("envuser", "pw-env", com.yy.core.auth.IAuthCore.LoginType.Passport,
                com.yy.core.user.bean.OnlineState.Online);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(core.auth.AuthCore.getInstance().isLoggedIn());

        EnvSettingActivity screen = openFromSettingsEntry().get();
        screen.findViewById(R.id.btn_logout).performClick();
        // Logout takes effect on the click itself, without draining the looper.
        assertFalse(core.auth.AuthCore.getInstance().isLoggedIn());
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith(".login.LoginActivity"));
    }

    @Test
    public void listsTheRunningPluginFromSmall() {
        EnvSettingActivity screen = openFromSettingsEntry().get();
        String plugins = ((TextView) screen.findViewById(R.id.tv_show_active_plugin)).getText().toString();
        // The list must name this app's own package and mark a plugin as active.
        assertTrue(plugins, plugins.contains("packageName : " + screen.getPackageName()));
        assertTrue(plugins, plugins.contains("(active:true)"));
    }
}
