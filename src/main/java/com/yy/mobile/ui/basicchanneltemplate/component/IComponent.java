/*
 * Contract for a Fragment-backed piece that a container wires up: it takes a template and data,
 * says whether it is reusable and ready, can be shown or hidden, and reports its on-screen box.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

/**
 * 组件基接口
 *
 */
public interface IComponent {

    Template getTemplate();

    void setTemplate(Template template);

    void setData(Object object);

    Object getData();

    Fragment getFragment();

    boolean isReusable();

    void setReusable(boolean reusable);

    /**
     * 当屏幕横竖屏切换时触发
     *
     * @param isLandscape true为横屏，false为竖屏
     */
    void onOrientationChanged(boolean isLandscape);

    void show2();

    void hide2();

    ComponentDimension getDimension();

    /**
     * 组件是否已经准备好
     */
    boolean isReady();

    /**
     * 修改组件已经准备好的状态
     */
    void setReady(boolean isReady);

}
