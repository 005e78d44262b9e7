package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request of a smart service: sent as max/minReq, answered as max/minRsp (the names
 * WrapperMethod carries them under).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SmartUri {
    int max();

    int minReq();

    int minRsp();
}
