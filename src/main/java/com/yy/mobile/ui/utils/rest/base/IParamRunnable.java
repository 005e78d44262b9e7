/*
 * Runnable that also carries a parameter of type T that can be read and replaced.
 */
package com.yy.mobile.ui.utils.rest.base;

public interface IParamRunnable<T> extends Runnable {
    public T getParam();
    public void setParam(T param);
}
