/*
 * Maps interface canonical names to "$$Delegate" objects: three are created up front, and others
 * are resolved by reflection the first time getApi asks for them. A miss tries the delegate class
 * next to the interface, then the enclosing class's package for nested interfaces, and stores
 * whatever results. removeApi drops an entry so it is resolved again on the next request.
 */
package com.yy.core.yyp.smart;

import android.util.Log;

import com.yy.core.like.ILikeService$$Delegate;
import com.yy.core.report.IReportService$$Delegate;
import com.yy.core.room.IRoomService$$Delegate;

import java.util.LinkedHashMap;

public class SmartFlyperFactory$$homeapi implements ISmartFlyperFactory {
    private LinkedHashMap<String, Object> delegates;

    public SmartFlyperFactory$$homeapi() {
        delegates = new LinkedHashMap<String, Object>();
        registerDelegates();
    }

    @Override
    public void registerDelegates() {
        delegates.put("com.yy.core.like.ILikeService", new ILikeService$$Delegate());
        delegates.put("com.yy.core.room.IRoomService", new IRoomService$$Delegate());
        delegates.put("com.yy.core.report.IReportService", new IReportService$$Delegate());
    }

    @Override
    public Object getApi(Class clazz) {
        String canonicalName = clazz.getCanonicalName();
        // A stored null also lands here, so a failed name is looked up again on every call.
        Object delegate = delegates.get(canonicalName);
        if (delegate == null) {
            try {
                // Class.newInstance needs a public no-argument constructor; other failures end in
                // the generic catch below and leave delegate null.
                delegate = Class.forName(canonicalName + "$$Delegate").newInstance();
            } catch (ClassNotFoundException e) {
                Log.e("SmartFlyperFactory", "start get inner class Delegate");
                // nested interface: the delegate lives in the package of the enclosing class
                String s = canonicalName.substring(0, canonicalName.lastIndexOf("."));
                // For a.b.Outer.Inner this gives packageName a.b, so the retry loads
                // a.b.Inner$$Delegate.
                String packageName = s.substring(0, s.lastIndexOf("."));
                try {
                    delegate = Class.forName(packageName + "." + clazz.getSimpleName() + "$$Delegate").newInstance();
                } catch (Exception ex) {
                    Log.e("SmartFlyperFactory", "getApi inner class error ", ex);
                }
            } catch (Exception e) {
                Log.e("SmartFlyperFactory", "getApi error ", e);
            }
            delegates.put(canonicalName, delegate);
        }
        return delegate;
    }

    @Override
    public boolean removeApi(Class clazz) {
        String name = clazz.getCanonicalName();
        // Returns true even when the stored value is null; the next getApi for that name uses
        // reflection.
        if (delegates.containsKey(name)) {
            delegates.remove(name);
            return true;
        } else {
            return false;
        }
    }
}
