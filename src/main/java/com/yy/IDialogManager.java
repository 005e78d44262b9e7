package com.yy;

import android.content.Context;

import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.List;

/**
 * Shows one dialog at a time for a screen: a new dialog replaces the one showing.
 */
public interface IDialogManager {

    /** A message with one button; okText null means the default word. */
    void showOkDialog(CharSequence message, String okText, boolean cancelable,
                      DialogManager.OkDialogListener listener);

    /** A message with two buttons; a null text means the default word. */
    void showOkCancelDialog(CharSequence message, String okText, String cancelText, boolean cancelable,
                            DialogManager.OkCancelDialogListener listener);

    /** A list of buttons under an optional title, with a cancel button below. */
    void showButtonListDialog(String title, List<ButtonItem> buttons, String cancelText);

    /** Tells that a feature opens at the given intimacy level. */
    void showLockedTip(int level, DialogManager.OkDialogListener listener);

    void showProgressDialog(Context context, String message, boolean cancelable);

    boolean isDialogShowing();

    void dismissDialog();
}
