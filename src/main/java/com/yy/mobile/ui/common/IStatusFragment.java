/*
 * Lets a host give a status fragment its retry click listener.
 */
package com.yy.mobile.ui.common;

import android.view.View;

public interface IStatusFragment {

    /**
     * 设置点击事件
     *
     * @param listener
     */
    void setRetryClickListener(View.OnClickListener listener);
}
