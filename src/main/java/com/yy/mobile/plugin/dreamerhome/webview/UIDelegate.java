/*
 * Lets the page bridge turn the hosting screen's pull-to-refresh on or off.
 */
package com.yy.mobile.plugin.dreamerhome.webview;

public interface UIDelegate {
    void setRefreshEnabled(Boolean isOpen);
}
