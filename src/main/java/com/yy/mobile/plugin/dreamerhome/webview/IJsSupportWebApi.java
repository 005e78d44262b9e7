/*
 * Contract that a web-hosting screen implements so that page-facing bridge code can drive its
 * title bar. It covers applying page-supplied navigation bar info with a callback for button
 * presses, setting the title text, adjusting the left and right buttons, and showing, hiding,
 * clearing or resetting the bar.
 */
package com.yy.mobile.plugin.dreamerhome.webview;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;

public interface IJsSupportWebApi {
    public void setNavigationBar(NavigationBarInfo navigationBarInfo, IApiModule.IJSCallback jsCallback);
    public void clearNavigationBar();
    public void resetNavigationBar();
    public void setJsLeftButton(String status, IApiModule.IJSCallback jsCallback);
    public void setJsRightButton(String status, IApiModule.IJSCallback jsCallback);
    public void setWebTitle(String title);
    public void hideCommonTitle();
    public void showCommonTitle();
}
