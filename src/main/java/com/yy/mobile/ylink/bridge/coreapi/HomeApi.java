/*
 * Abstract source of home-screen data: tab names looked up by id, a string parameter map, and a
 * refresh trigger.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import java.util.HashMap;

/**
 * home url提供者基类
 */
public abstract class HomeApi extends BaseApi {

    public abstract String getTabName(int id);

    public abstract HashMap<String, String> getHomeParams();

    public abstract void refreshHome();

}
