/*
 * Callbacks told, by plugin name, when a plugin opens or closes.
 */
package com.yy.peiwan.launcher;

public interface OnPluginLauncherListener {
    void onPluginOpened(String pluginName);

    void onPluginClosed(String pluginName);
}
