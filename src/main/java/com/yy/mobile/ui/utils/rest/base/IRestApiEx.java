/*
 * Runnable navigation API entry that names a page and its address; identityHash identifies the
 * instance itself, whatever equals or hashCode say.
 */
package com.yy.mobile.ui.utils.rest.base;

//T是getParam返回的参数类型
public abstract  class IRestApiEx<T> implements IParamRunnable<T> {


    /**
     * 页面的类名
     */
    public abstract  String getApiName();

    /**
     * 页面的具体导航地址
     */
    public abstract String getApiUrl();

    public int identityHash(){
        return System.identityHashCode(this);
    }
}
