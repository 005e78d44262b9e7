/*
 * Supplies a batch of navigation API entries to be registered together as a list.
 */
package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

/**
 * 需要动态注册IRestApiList时，定义一个Class implements IRestApiList，然后addRestApiList即可
 */
public interface IRestApiList {
    public List<IRestApiEx> getRestApis();
}
