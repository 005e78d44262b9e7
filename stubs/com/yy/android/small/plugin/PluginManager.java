// Stand-in for the Small plugin framework's plugin manager (not served). The app runs as one
// application, so the one running and active plugin is the app itself, with the version its
// package has. Other plugins come from the plugin server's catalog (offerPlugin): an update
// request downloads them on a worker thread (it fails for a plugin the catalog lacks), a load
// request activates a downloaded one; both report once to their listener, on the main thread, unless removed before.
package com.yy.android.small.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.yy.common.util.AppEnv;

import com.yy.android.small.Small;
import com.yy.small.pluginmanager.UpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum PluginManager {
    INSTANCE;

    public List<Plugin> getRunningPluginList() {
        List<Plugin> plugins = new ArrayList<>();
        Context context = AppEnv.getInstance().getAppContext();
        if (context == null) {
            return plugins;
        }
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always installed
        }
        plugins.add(new Plugin(context.getPackageName(), context.getPackageName(), version));
        for (String id : active) {
            plugins.add(new Plugin(id, id, offered.get(id)));
        }
        return plugins;
    }

    /** id -> version of the plugins the plugin server offers. */
    private final Map<String, String> offered = new ConcurrentHashMap<>();
    private final Set<String> downloaded = ConcurrentHashMap.newKeySet();
    private final Set<String> active = ConcurrentHashMap.newKeySet();
    private final Set<Object> pending = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "small-plugins");
        thread.setDaemon(true);
        return thread;
    });

    /** The plugin server starts offering the plugin at the version. */
    public void offerPlugin(String id, String version) {
        offered.put(id, version);
    }

    public boolean isPluginDownloaded(String id) {
        return downloaded.contains(id);
    }

    /** Downloads the plugins; the listener hears true when all were offered. Null for no ids. */
    public Object addUpdatePluginsRequest(List<Integer> updateTypes, final List<String> ids, final UpdateListener listener) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        final Object request = new Object();
        pending.add(request);
        worker.execute(() -> {
            if (!pending.remove(request)) {
                return;
            }
            boolean all = offered.keySet().containsAll(ids);
            if (all) {
                downloaded.addAll(ids);
            }
            main.post(() -> listener.onFinish(all));
        });
        return request;
    }

    /** True when the request was still pending; its listener is then never told. */
    public boolean removeUpdatePluginsRequest(Object request) {
        return pending.remove(request);
    }

    /** Activates a downloaded plugin; the listener hears PluginSetupFail for one not downloaded. */
    public Object addLoadPluginRequest(final String id, final Small.OnSetupListener listener) {
        final Object request = new Object();
        pending.add(request);
        worker.execute(() -> {
            if (!pending.remove(request)) {
                return;
            }
            boolean ok = downloaded.contains(id);
            if (ok) {
                active.add(id);
            }
            main.post(() -> listener.onSetup(ok ? Small.SetupResult.PluginSetupSuccess : Small.SetupResult.PluginSetupFail));
        });
        return request;
    }

    public boolean removeLoadPluginRequest(Object request) {
        return pending.remove(request);
    }

    public boolean isPluginActive(String id) {
        if (active.contains(id)) {
            return true;
        }
        for (Plugin plugin : getRunningPluginList()) {
            if (plugin.id().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
