/*
 * Contract with two boolean back-key callbacks: an interception check and the handling itself.
 */
package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 用于捕获系统或虚拟返回键的监听器
 */

public interface BackPressedListener {

    boolean onBackPressedIntercepted();

    boolean onBackPressed();
}
