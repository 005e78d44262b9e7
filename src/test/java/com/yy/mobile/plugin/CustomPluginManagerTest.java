/*
 * Checks plugin download and activation through CustomPluginManager, with
 * PluginManager.offerPlugin deciding which ids a download can find. setUp subscribes to
 * PluginDownloadEvent and PluginActiveEvent and turns each event into a "download id result" or
 * "active id result" string. The events arrive asynchronously, so each test waits for the expected
 * count before checking order and contents.
 */
package com.yy.mobile.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.event.PluginActiveEvent;
import com.yy.mobile.plugin.event.PluginDownloadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.update.NewUpdateActivityTest;
import io.reactivex.disposables.CompositeDisposable;

/** Plugin download and activation through CustomPluginManager, over the Small stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomPluginManagerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Holds every subscription, including each test's downloadPlugin ones; tearDown clears it so
     * no subscriber outlives its test.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Before
    public void setUp() {
        subscriptions.add(EventCenter.getDefault().register(PluginDownloadEvent.class)
                .subscribe(e -> events.add("download " + e.getPluginId() + " " + e.getResult())));
        subscriptions.add(EventCenter.getDefault().register(PluginActiveEvent.class)
                .subscribe(e -> events.add("active " + e.getPluginId() + " " + e.getResult())));
    }

    @After
    public void tearDown() {
        subscriptions.clear();
    }

    @Test
    public void missingPluginIsDownloadedThenActivated() throws Exception {
        PluginManager.INSTANCE.offerPlugin("game", "1.2.0");
        // Returns false because "game" isn't active yet; with both flags true, the call leads to
        // the download and activation events awaited next.
        assertFalse(CustomPluginManager.INSTANCE.checkPluginIsActive("game", true, true));

        NewUpdateActivityTest.waitFor(() -> events.size() == 2);
        assertEquals("download game true", events.get(0));
        assertEquals("active game true", events.get(1));
        // Once "game" is activated this reports true, and the download is no longer in progress.
        assertTrue(CustomPluginManager.INSTANCE.checkPluginIsActive("game", false, false));
        assertFalse(CustomPluginManager.INSTANCE.isPluginDownloading("game"));
    }

    @Test
    public void pluginTheServerLacksFailsBothSteps() throws Exception {
        // "nosuch" is never offered, so both steps report false and the plugin stays inactive.
        assertFalse(CustomPluginManager.INSTANCE.checkPluginIsActive("nosuch", true, true));
        NewUpdateActivityTest.waitFor(() -> events.size() == 2);
        assertEquals("download nosuch false", events.get(0));
        assertEquals("active nosuch false", events.get(1));
        assertFalse(PluginManager.INSTANCE.isPluginActive("nosuch"));
    }

    @Test
    public void pluginWhoseIdExtendsAnotherHearsOnlyItsOwnDownload() throws Exception {
        PluginManager.INSTANCE.offerPlugin("abc_d", "1.0.0");
        List<String> results = new ArrayList<>();
        // Both downloads start before either ends, and only "abc_d" is offered, so "abc" must get
        // false and "abc_d" true, in that order.
        for (String id : Arrays.asList("abc", "abc_d")) {
            subscriptions.add(CustomPluginManager.INSTANCE.downloadPlugin(id, "t", false)
                    .subscribe(r -> results.add(id + " " + r)));
        }
        NewUpdateActivityTest.waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList("abc false", "abc_d true"), results);
    }
}
