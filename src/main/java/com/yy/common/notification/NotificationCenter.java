/*
 * A process-wide event bus built on dynamic proxies. getObserver returns a proxy of a callback
 * interface, and each call on that proxy becomes a notify with the method's name and arguments.
 * notify walks the observer list, finds a public method on each observer that matches by name and
 * parameter count, and calls it. The call runs on the calling thread, or is posted to the main
 * looper when the method is marked UI and the caller is elsewhere. Observers are held by strong
 * reference until removeObserver.
 */
package com.yy.common.notification;

import android.os.Handler;
import android.os.Looper;

import com.yy.common.notification.annotation.CoreEvent;
import com.yy.mobile.util.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers calls on callback interfaces to the registered observers. An observer gets a call when
 * it implements the interface, or when it has a method of that name and parameter count marked
 * {@code @CoreEvent(coreClientClass = thatInterface)}; a method marked with ThreadMode.UI runs on
 * the UI thread.
 */
public enum NotificationCenter {
    INSTANCE;

    private static final String TAG = "NotificationCenter";

    /**
     * CopyOnWriteArrayList lets notify loop over a snapshot while other threads add or remove
     * observers.
     */
    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void addObserver(Object observer) {
        // Null and equal observers are skipped, so each observer gets a call once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    /** A proxy of the interface: each call on it is delivered to every observer. */
    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> clientClass) {
        return (T) Proxy.newProxyInstance(clientClass.getClassLoader(), new Class<?>[]{clientClass},
                (proxy, method, args) -> {
                    // Object methods such as hashCode or toString run on the center itself and are
                    // not sent to the observers.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    notify(clientClass, method.getName(), args == null ? new Object[0] : args);
                    // A broadcast has no single answer, so the proxy returns a default; returning
                    // null for a primitive type would fail on unboxing.
                    return defaultValue(method.getReturnType());
                });
    }

    public void notify(Class<?> clientClass, String methodName, Object... args) {
        for (Object observer : observers) {
            // Only the name and the parameter count are compared, not the types; with two
            // overloads of equal count, whichever getMethods lists first wins, and that order is
            // not fixed.
            Method method = findMethod(observer, clientClass, methodName, args.length);
            if (method == null) {
                continue;
            }
            CoreEvent event = method.getAnnotation(CoreEvent.class);
            // A UI method called on the main thread runs at once; from any other thread it is
            // posted and runs after notify returns.
            if (event != null && event.threadMode() == ThreadMode.UI
                    && Looper.myLooper() != Looper.getMainLooper()) {
                uiHandler.post(() -> invoke(observer, method, args));
            } else {
                invoke(observer, method, args);
            }
        }
    }

    private static Method findMethod(Object observer, Class<?> clientClass, String name, int argCount) {
        // An observer that implements the interface matches any method of that name and count,
        // marked or not; any other observer needs a CoreEvent whose coreClientClass is exactly
        // this interface.
        boolean implementsClient = clientClass.isInstance(observer);
        for (Method method : observer.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != argCount) {
                continue;
            }
            CoreEvent event = method.getAnnotation(CoreEvent.class);
            if (implementsClient || (event != null && event.coreClientClass() == clientClass)) {
                return method;
            }
        }
        return null;
    }

    private static void invoke(Object observer, Method method, Object[] args) {
        try {
            // getMethods gives public methods, but the observer's class itself may not be public,
            // which would make invoke throw without this.
            method.setAccessible(true);
            method.invoke(observer, args);
        } catch (InvocationTargetException e) {
            // Logged and swallowed so one failing observer does not stop delivery to the rest; the
            // cause is unwrapped to show the observer's own exception.
            Logger2.error(TAG, "observer " + observer + " failed in " + method.getName(), e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Logger2.error(TAG, "can't call " + method.getName() + " on " + observer, e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // The only primitive left is int, so this returns an Integer 0.
        return 0;
    }
}
