package com.yy.peiwan.baseui;

import android.os.Handler;

import com.yy.peiwan.baseui.widget.dialog.DialogManager;

/**
 * A dialog host exposes its handler, dialog manager, and cancel and showing state.
 */
public interface IDialogBaseDelegate {
    Handler getDelegateHandler();

    DialogManager getDialogManager();

    boolean isCancelable();

    boolean isShowing();

    boolean isOutsideCancelable();
}
