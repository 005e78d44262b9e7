/*
 * Holds the shared PLUGIN_CODE string constant for the plugin package.
 */
package com.yy.mobile.plugin;

public class PluginConst {
    public static final String PLUGIN_CODE = "84";
}
