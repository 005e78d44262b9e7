/*
 * Core contract reporting whether a feature part is enabled and which component key the template
 * uses.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import com.garvato.core.IBaseCore;

public interface IBasicComponentInitializerCore extends IBaseCore {
    /**
     * 返回该部分功能是否启用
     */
    boolean isEnabled();

    /**
     * 基础模板中使用的ComponentKey
     */
    String getComponentKey();
}
