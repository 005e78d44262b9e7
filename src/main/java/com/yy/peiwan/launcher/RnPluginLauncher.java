/*
 * Process-wide registry that maps each plugin name to one listener and forwards open and close
 * notifications to the listener under that name. Notifications are posted through TaskExecutor
 * with zero delay, so the listener runs later, not inside the notify call. Registering again under
 * a name replaces the earlier listener, and names with no listener are ignored.
 */
package com.yy.peiwan.launcher;

import android.support.v4.util.ArrayMap;

import com.yy.mobile.util.taskexecutor.TaskExecutor;

public class RnPluginLauncher {
    private static final String TAG = "RnPluginLauncher";
    /**
     * k:pluginName
     * v:listener
     */
    private ArrayMap<String, OnPluginLauncherListener> listeners = new ArrayMap<>();

    private static class SingletonInstance {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and class
         * initialization ensures there is only one.
         */
        private static final RnPluginLauncher instance = new RnPluginLauncher();
    }

    public static RnPluginLauncher getInstance() {
        return SingletonInstance.instance;
    }

    private RnPluginLauncher() {
    }

    public void registerListener(String pluginName, OnPluginLauncherListener listener) {
        // A null listener is skipped, so passing null leaves any existing registration under that
        // name in place.
        if (listener != null) {
            listeners.put(pluginName, listener);
        }
    }

    public void notifyPluginOpened(final String pluginName) {
        TaskExecutor.executeDelayed(new TaskExecutor.Task() {
            @Override
            public void run() {
                // The name is looked up when the task runs, so a listener registered after notify
                // but before execution is still called.
                if (listeners.containsKey(pluginName)) {
                    OnPluginLauncherListener listener = listeners.get(pluginName);
                    if (listener != null) {
                        listener.onPluginOpened(pluginName);
                    }
                }
            }
        }, 0L);
    }

    public void notifyPluginClosed(final String pluginName) {
        TaskExecutor.executeDelayed(new TaskExecutor.Task() {
            @Override
            public void run() {
                if (listeners.containsKey(pluginName)) {
                    OnPluginLauncherListener listener = listeners.get(pluginName);
                    if (listener != null) {
                        listener.onPluginClosed(pluginName);
                    }
                }
            }
        }, 0L);
    }

}
