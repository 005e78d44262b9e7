/*
 * Watches the display rotation through the system window-manager service, which is reached by
 * reflection, and posts a landscape/portrait event on EventCenter whenever the rotation value
 * changes. The first start command registers a RotationWatcher. onDestroy unregisters it and
 * clears the field, so a later start registers a new one. Successive callbacks share lastRotation
 * so that repeated values are dropped. When the task is removed and its root component is not the
 * one named activity, the service releases the FloatingButtonManager instance and stops itself.
 */
package com.yy.core.cloudgamequeue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.IRotationWatcher;
import android.view.Surface;

import android.support.annotation.Nullable;

import com.yy.core.cloudgamequeue.eventargs.SystemRotationWatcherEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.util.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 悬浮窗按钮服务
 *
 */
public class FloatingButtonService extends Service {

    /**
     * Started-only service that reports rotation changes as landscape/portrait events on EventCenter and
     * keeps the floating button alive while its task remains.
     */
    private static final String TAG = "FloatingButtonService";

    /**
     * Starts at -1, which matches no Surface rotation constant, so the first callback always posts
     * an event.
     */
    private int lastRotation = -1;

    /**
     * Set once in onStartCommand whatever registerRotationWatcher returns, and cleared in
     * onDestroy after unregistering.
     */
    private RotationWatcher rotationWatcher;

    public FloatingButtonService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command registers a watcher; later starts reuse it.
        Logger2.info(TAG, "onStartCommand");
        // 注册设备方向变化监听
        if (rotationWatcher == null) {
            rotationWatcher = new RotationWatcher();
            registerRotationWatcher(rotationWatcher);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing its
        // process; it runs again only when explicitly started.
        return START_NOT_STICKY;
    }

    private class RotationWatcher extends IRotationWatcher.Stub {

        @Override
        public void onRotationChanged(int rotation) throws RemoteException {
            Logger2.info(TAG, "onRotationChanged = " + rotation);
            // Only exact repeats are dropped: 1 then 1 posts once, but 1 then 3 posts twice, both
            // times with landscape true.
            if (lastRotation == rotation) {
                return;
            }
            // 横竖屏监听，rotation 定义枚举： Surface.ROTATION_0 = 0 ，Surface.ROTATION_90 = 1 ，Surface.ROTATION_180 = 2 , Surface.ROTATION_270 = 3
            boolean isLandscape = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
            // Rotation 1 or 3 yields landscape true and 0 or 2 yields false, so a 180-degree flip
            // still produces an event with an unchanged flag.
            Logger2.info(TAG, "onRotationChanged post event");
            SystemRotationWatcherEvent systemRotationWatcherEvent = new SystemRotationWatcherEvent(isLandscape);
            EventCenter.getDefault().post(systemRotationWatcherEvent);
            // Updated only after the post, so a later identical rotation is dropped.
            lastRotation = rotation;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder handed to the window manager.
            return this;
        }

    }

    /**
     * 注册设备方向变化监听
     *
     * @param watcher 回调监听
     * @return watchRotation 的返回值，失败时为 -1
     */
    public int registerRotationWatcher(IRotationWatcher watcher) {
        // Stays -1 if the window manager, the method or its signature cannot be found, or if any
        // step throws; every exception is only printed.
        int result = -1;
        try {
            Object windowManager = getWindowManager();
            if (windowManager != null) {
                // Takes the parameter list of the first declared method named watchRotation, and
                // the exact lookup below reuses it, so no signature has to be hard-coded.
                Class<?>[] parameterTypes = findParameterTypes(windowManager.getClass(), "watchRotation");
                if (parameterTypes != null) {
                    Method method = findDeclaredMethod("watchRotation", windowManager.getClass(), parameterTypes);
                    if (method != null) {
                        // API 26 起 watchRotation 多了一个 displayId 参数
                        if (Build.VERSION.SDK_INT >= 26) {
                            // The second argument 0 selects the default display. The boxed return
                            // value is unboxed to int, and a failure here leaves result at -1.
                            result = (int) method.invoke(windowManager, watcher, 0);
                        } else {
                            result = (int) method.invoke(windowManager, watcher);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "watchRotation=" + result);
        return result;
    }

    /**
     * 反射获取 IWindowManager 对象
     *
     * @return IWindowManager 对象，失败时为 null
     */
    public Object getWindowManager() {
        Object windowManager = null;
        try {
            // ServiceManager.getService returns the raw binder of the window service, and
            // IWindowManager.Stub.asInterface wraps it in a callable proxy. Only the four
            // reflection exceptions below are caught; each is printed and null is returned.
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method declaredMethod = clazz.getDeclaredMethod("getService", String.class);
            Object windowService = declaredMethod.invoke(null, Context.WINDOW_SERVICE);
            Class<?> aClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = aClass.getMethod("asInterface", IBinder.class);
            windowManager = asInterface.invoke(null, windowService);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return windowManager;
    }

    /**
     * Scans getDeclaredMethods and stops at the first name match. Returns null when no method has
     * that name.
     */
    private Class<?>[] findParameterTypes(Class<?> windowManagerClazz, String methodName) {
        Class<?>[] parameterTypes = null;
        Method[] methods = windowManagerClazz.getDeclaredMethods();
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                parameterTypes = method.getParameterTypes();
                break;
            }
        }
        return parameterTypes;
    }


    /**
     * Returns null instead of throwing when no method matches the exact parameter list.
     */
    private Method findDeclaredMethod(String methodName, Class<?> windowManagerClazz, Class<?>[] parameterTypes) {
        Method declaredMethod = null;
        try {
            declaredMethod = windowManagerClazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return declaredMethod;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info(TAG, "onBind");
        // Returning null refuses binding, so the service runs only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy");
        // The watcher is unregistered before the field is nulled, so a later start command
        // registers a new one.
        if (rotationWatcher != null) {
            unregisterRotationWatcher(rotationWatcher);
            rotationWatcher = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up removeRotationWatcher with a single IRotationWatcher parameter; if it is missing or
     * throws, the error is only printed.
     */
    private void unregisterRotationWatcher(IRotationWatcher watcher) {
        try {
            Object windowManager = getWindowManager();
            if (windowManager != null) {
                Method method = findDeclaredMethod("removeRotationWatcher", windowManager.getClass(),
                        new Class<?>[]{IRotationWatcher.class});
                if (method != null) {
                    method.invoke(windowManager, watcher);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger2.info(TAG, "onTaskRemoved " + rootIntent);
        super.onTaskRemoved(rootIntent);
        // Compares the root component's class name with one fixed activity; for that activity the
        // service keeps running and the button is kept.
        String currentActivity = rootIntent.getComponent().getClassName();
        if (!currentActivity.equals("com.yy.dreamer.plugin.dreamergame.ui.cloudgame.TencentCloudGameActivity")) {
            FloatingButtonManager.getInstance().release();
            stopSelf();
        }
    }
}
