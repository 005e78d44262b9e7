/*
 * Maps interface canonical names to their "$$Delegate" implementation objects. Six are created up
 * front, and any other is found by reflection on first request. getApi reads the map; on a miss it
 * loads the delegate class by name, stores the result and returns it. removeApi drops an entry, so
 * the next getApi resolves that name again. The map is filled in the constructor, so the preloaded
 * entries exist before any lookup.
 */
package com.yy.core.yyp.smart;

import android.util.Log;

import com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.IDataModuleService$$Delegate;

import core.auth.api.AuthApi$$Delegate;
import core.fastdateroom.IFastDateRoomService$$Delegate;
import core.im.IImService$$Delegate;
import core.location.ILocationApi$$Delegate;
import core.user.IUserService$$Delegate;

import java.util.LinkedHashMap;

public class SmartFlyperFactory$$home implements ISmartFlyperFactory {
    private LinkedHashMap<String, Object> delegates;

    public SmartFlyperFactory$$home() {
        delegates = new LinkedHashMap<String, Object>();
        // Must run after the map is created, because registerDelegates writes into delegates.
        registerDelegates();
    }

    @Override
    public void registerDelegates() {
        delegates.put("core.fastdateroom.IFastDateRoomService", new IFastDateRoomService$$Delegate());
        delegates.put("com.yy.mobile.plugin.dreamerhome.webview.JsApiModule.IDataModuleService", new IDataModuleService$$Delegate());
        delegates.put("core.location.ILocationApi", new ILocationApi$$Delegate());
        delegates.put("core.im.IImService", new IImService$$Delegate());
        delegates.put("core.auth.api.AuthApi", new AuthApi$$Delegate());
        delegates.put("core.user.IUserService", new IUserService$$Delegate());
    }

    @Override
    public Object getApi(Class clazz) {
        // For a nested interface the canonical name is dotted, for example a.b.Outer.Inner, which
        // is why the fallback below has to rebuild the class name.
        String canonicalName = clazz.getCanonicalName();
        Object delegate = delegates.get(canonicalName);
        if (delegate == null) {
            try {
                // First attempt: the class named by the canonical name plus "$$Delegate", built
                // with its no-argument constructor.
                delegate = Class.forName(canonicalName + "$$Delegate").newInstance();
            } catch (ClassNotFoundException e) {
                Log.e("SmartFlyperFactory", "start get inner class Delegate");
                // nested interface: the delegate lives in the package of the enclosing class
                String s = canonicalName.substring(0, canonicalName.lastIndexOf("."));
                // Worked example: for a.b.Outer.Inner, s is a.b.Outer and packageName is a.b, so
                // the second attempt loads a.b.Inner$$Delegate.
                String packageName = s.substring(0, s.lastIndexOf("."));
                try {
                    delegate = Class.forName(packageName + "." + clazz.getSimpleName() + "$$Delegate").newInstance();
                } catch (Exception ex) {
                    Log.e("SmartFlyperFactory", "getApi inner class error ", ex);
                }
            } catch (Exception e) {
                Log.e("SmartFlyperFactory", "getApi error ", e);
            }
            // The result is stored even when every attempt failed. A stored null does not block
            // later retries, because get returns null for it and resolution runs again.
            delegates.put(canonicalName, delegate);
        }
        return delegate;
    }

    @Override
    public boolean removeApi(Class clazz) {
        String name = clazz.getCanonicalName();
        // Returns true whenever the name was present, even with a null value. A removed preloaded
        // delegate is later rebuilt by reflection, not by registerDelegates.
        if (delegates.containsKey(name)) {
            delegates.remove(name);
            return true;
        } else {
            return false;
        }
    }
}
