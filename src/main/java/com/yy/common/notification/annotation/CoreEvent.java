package com.yy.common.notification.annotation;

import com.yy.common.notification.ThreadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an observer method that NotificationCenter calls when the callback interface
 * coreClientClass is notified of the method with the same name and parameter count.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CoreEvent {
    Class<?> coreClientClass();

    ThreadMode threadMode() default ThreadMode.POSTING;
}
