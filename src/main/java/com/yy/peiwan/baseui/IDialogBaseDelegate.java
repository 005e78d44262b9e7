/*
 * Contract a dialog base delegates to for its Handler, its dialog manager, and its cancelable and
 * showing state.
 */
package com.yy.peiwan.baseui;

import android.os.Handler;

import com.yy.IDialogManager;

public interface IDialogBaseDelegate {
    Handler getDelegateHandler();

    IDialogManager getDialogManager();

    boolean isCancelable();

    boolean isShowing();

    boolean isOutsideCancelable();
}
