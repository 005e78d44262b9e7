/*
 * Registers back-press listeners, returning an int label that is later passed to unregister them.
 */
package com.yy.mobile.ui.basicchanneltemplate;

public interface BackPressedDispatcher {
    int registerCallback(BackPressedListener backPressedListener);

    void unregisterCallback(int label);
}
