package com.yy.core.yyp.smart;

/**
 * One module's table of smart service interfaces and their generated delegates.
 */
public interface ISmartFlyperFactory {
    void registerDelegates();

    /** The delegate for the interface, or null when this module has none. */
    Object getApi(Class clazz);

    boolean removeApi(Class clazz);
}
