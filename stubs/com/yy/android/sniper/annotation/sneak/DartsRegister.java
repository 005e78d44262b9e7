// Stand-in for the Sniper SDK's DartsRegister annotation (the SDK is not served): marks a core
// implementation and the interface it is registered for. Kept at run time so that the app's core
// registry (ICoreManagerBase.registerCores) reads it.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    Class<?> dependent();

    boolean lazyLoad() default true;
}
