package com.im.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the app's IM callbacks. A subclass marks its callback methods with @MessageHandler and
 * the message id (written as value, message or erb); a Message with that id runs the method on
 * this handler's Looper, with the Object[] in msg.obj as its arguments (null: none).
 */
public class ImHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int value() default -1;

        int message() default -1;

        int erb() default -1;
    }

    private final Set<Integer> ids = new HashSet<Integer>();

    private final Map<String, Method> layouts = new HashMap<String, Method>();

    public ImHandler(Looper looper) {
        super(looper);
        for (Class<?> c = getClass(); c != null && c != ImHandler.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                MessageHandler mark = method.getAnnotation(MessageHandler.class);
                if (mark == null) {
                    continue;
                }
                int id = mark.value() != -1 ? mark.value() : mark.message() != -1 ? mark.message() : mark.erb();
                String layout = id + ":" + method.getParameterTypes().length;
                if (id == -1 || layouts.containsKey(layout)) {
                    continue;
                }
                // The abstract declaration carries the mark; run the subclass's implementation.
                Method target = method;
                if (Modifier.isAbstract(method.getModifiers())) {
                    try {
                        target = getClass().getMethod(method.getName(), method.getParameterTypes());
                    } catch (NoSuchMethodException e) {
                        continue;
                    }
                }
                target.setAccessible(true);
                layouts.put(layout, target);
                ids.add(id);
            }
        }
    }

    public boolean canHandleMessage(int what) {
        return ids.contains(what);
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] args = (Object[]) msg.obj;
        // One id may be sent in two layouts (the Ver2 handlers take fewer arguments): a method
        // runs only for the layout of its own parameter list.
        Method method = layouts.get(msg.what + ":" + (args == null ? 0 : args.length));
        if (method == null) {
            return;
        }
        try {
            method.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
