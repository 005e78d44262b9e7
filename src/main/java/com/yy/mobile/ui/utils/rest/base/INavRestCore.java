/*
 * Core interface for registering navigation API entries one at a time or as a list.
 */
package com.yy.mobile.ui.utils.rest.base;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * 导航功能api，对外接口。
 */
public interface INavRestCore extends IBaseCore{
    public void addRestApi(IRestApiEx restApiEx);
    public void addRestApiList(List<IRestApiEx> resApiExList);
}
