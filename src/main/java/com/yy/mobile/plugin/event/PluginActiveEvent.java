package com.yy.mobile.plugin.event;

/** Posted on EventCenter when a plugin was activated, or failed to be. */
public class PluginActiveEvent {
    private final String pluginId;
    private final boolean result;

    public PluginActiveEvent(String pluginId, boolean result) {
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
