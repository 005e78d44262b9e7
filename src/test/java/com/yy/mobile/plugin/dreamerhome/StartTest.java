/*
 * Starts the program the way the system does: Robolectric creates the manifest's Application
 * before each test, and launcherShowsMainScreen builds the activity the launch intent names. The
 * other tests check what that start left behind: the startup flags, the event a further start
 * posts, and the cores and bridge apis it registered. The launcher test also prints the content
 * view tree, one line per view, through dump.
 */
package com.yy.mobile.plugin.dreamerhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.yy.core.share.IShareInfoCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.EntLiveGetCoreEvent;
import com.yy.mobile.plugin.dreamerhome.plugin.StartupManager;
import com.yy.mobile.plugin.dreamerhome.plugin.UrgentRunMain;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtilApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import core.auth.AuthCoreImpl;
import io.reactivex.disposables.Disposable;

/**
 * The program as the system starts it: the manifest's Application, then its launcher activity.
 * launcherShowsMainScreen prints the launcher's view tree (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainScreen() throws Exception {
        // The launch intent names the launcher activity by class name. Class.forName loads it, and
        // the cast is unchecked because forName returns Class<?>.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create through resume with the launch intent attached.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> lines = new ArrayList<>();
        // Starting at android.R.id.content limits the dump to the activity's own views, leaving
        // out the window decor.
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", lines);
        System.out.println("Launcher " + launcher.getName() + " shows:");
        for (String line : lines) {
            System.out.println(line);
        }
        TextView home = activity.findViewById(R.id.main_tab_home);
        assertEquals("首页", home.getText().toString());
        // Home starts selected, and a click moves the selection to the message tab.
        assertTrue(home.isSelected());
        activity.findViewById(R.id.main_tab_message).performClick();
        assertTrue(activity.findViewById(R.id.main_tab_message).isSelected());
        // nobody is signed in: the login screen comes over the main screen
        assertEquals("com.yy.mobile.plugin.dreamerhome.login.LoginActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startCompletesAndPostsItsEvent() {
        // Both flags are already true when the test starts, set during the Application's start.
        assertTrue(UrgentRunMain.isUrgentDone());
        assertTrue(StartupManager.isStartupDone());
        // the lock is free again: a second caller doesn't wait
        UrgentRunMain.ensureUrgentRun();

        List<Object> events = new ArrayList<>();
        Disposable subscription = EventCenter.getDefault().register(EntLiveGetCoreEvent.class).subscribe(events::add);
        // The subscription is disposed right after start returns, so the one counted event must
        // have been posted during the call.
        StartupManager.getInstance().start(false);
        subscription.dispose();
        assertEquals(1, events.size());
    }

    @Test
    public void coresAndBridgeApisAreRegistered() {
        IShareInfoCore share = CoreFactory.getCore(IShareInfoCore.class);
        assertTrue(share != null);
        // Both lookups return the same core object.
        assertSame(share, ICoreManagerBase.getCore(IShareInfoCore.class));

        CoreApiManager apis = CoreApiManager.getInstance();
        // Each bridge api is looked up by its interface and checked for its implementation class.
        assertTrue(apis.getApi(NavigationUtilApi.class) instanceof NavigationUtilApiImpl);
        assertTrue(apis.getApi(AuthCoreApi.class) instanceof AuthCoreImpl);
        assertTrue(apis.getApi(IBearMainApi.class) instanceof BearMainApiIMpl);
    }

    /**
     * Writes one line per view, depth first: the indent, the simple class name, " #name" when the
     * id has a resource name, the text in quotes for a TextView, and " (hidden)" for any view not
     * VISIBLE. Each level adds two spaces, so a TextView with id main_tab_home one level below the
     * root prints two spaces, TextView #main_tab_home, then its quoted text.
     */
    private static void dump(View view, String indent, List<String> out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // GONE and INVISIBLE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        out.add(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
