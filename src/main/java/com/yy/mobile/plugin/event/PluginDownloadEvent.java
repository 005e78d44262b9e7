package com.yy.mobile.plugin.event;

/** Posted on EventCenter when a plugin was downloaded, or failed to be. */
public class PluginDownloadEvent {
    private final String pluginId;
    private final boolean result;

    public PluginDownloadEvent(String pluginId, boolean result) {
        this.pluginId = pluginId;
        this.result = result;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean getResult() {
        return result;
    }
}
