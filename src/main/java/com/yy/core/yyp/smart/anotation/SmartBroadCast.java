package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A push of a smart service (max/minRsp), delivered to the method's SmartObserverResult.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SmartBroadCast {
    int max();

    int minRsp();
}
