/*
 * Base for REST API entries with a typed parameter; the untyped getParam and setParam forward to
 * it, and setParam casts its argument.
 */
package com.yy.mobile.ui.utils.rest.base;

public abstract class AbsRestApi<T extends IRestParam> extends IRestApiEx {
    private T restParam;

    @Override
    public Object getParam() {
        return this.getRestParam();
    }

    @Override
    public void setParam(Object mParam) {
        setRestParam((T) mParam);
    }

    public void setRestParam(T mRestParam) {
        this.restParam = mRestParam;
    }

    public T getRestParam() {
        return restParam;
    }

}
