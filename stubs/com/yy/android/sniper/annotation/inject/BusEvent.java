// Stand-in for the Sniper SDK's BusEvent annotation (the SDK is not served): marks a method that
// the screen's $$EventBinder calls for events of its parameter's type.
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BusEvent {
    boolean sync() default false;

    int scheduler() default 0;
}
