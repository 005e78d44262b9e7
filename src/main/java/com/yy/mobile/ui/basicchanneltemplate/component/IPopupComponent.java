package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 弹窗组件接口
 *
 */
public interface IPopupComponent extends IComponent {

    /**
     * 显示弹窗
     *
     * @param argument
     */
    void showWithArguments(Bundle argument);

    /**
     * 关闭弹窗
     */
    void dismissPopup();

    /**
     * 当前弹窗组件是否正在显示
     */
    boolean isPopupShowing();

    /**
     * 设置Fragment管理器
     *
     * @param fragmentManager
     */
    void setFragmentManager(FragmentManager fragmentManager);


}
