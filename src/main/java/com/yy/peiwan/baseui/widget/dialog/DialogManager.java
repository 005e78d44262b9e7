/*
 * Every show method builds its dialog and hands it to runOnMain, whose task passes it to showNow,
 * which swaps it into the dialog field. The OK and OK/cancel dialogs share okBuilder and go
 * through show, which applies the cancelable flag and the touch-outside rule before creating the
 * dialog. Progress dialogs skip the builder but still end in showNow. The dialog field is written
 * only inside tasks given to runOnMain, and isDialogShowing reads it directly from the calling
 * thread.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.garvato.baseapi.R;
import com.yy.IDialogManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.IDialogBaseDelegate;

import java.util.List;

/**
 * The dialogs of one screen, built on the platform's AlertDialog. One dialog shows at a time: a
 * new one dismisses the one showing. A host that is an IDialogBaseDelegate decides whether dialogs
 * that take no cancelable flag can be cancelled, and whether a touch outside cancels; calls from
 * another thread run on its handler (or the main thread's).
 */
public class DialogManager implements IDialogManager {

    private static final String TAG = "DialogManager";

    /**
     * onOk runs only on a tap of the OK button; showOkDialog sets no cancel listener, so back on a
     * cancelable OK dialog calls nothing.
     */
    public interface OkDialogListener {
        void onOk();
    }

    public interface OkCancelDialogListener {
        void onOk();

        /** The cancel button, or back while the dialog is cancelable. */
        void onCancel();
    }

    /**
     * The host. It builds every dialog, and showNow, runOnMain and the host checks test whether it
     * is an Activity or an IDialogBaseDelegate.
     */
    private final Context context;
    /**
     * The dialog showing or last shown. showNow dismisses it before a new one replaces it, and
     * dismissDialog sets it to null.
     */
    private Dialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * The caller's cancelable flag is used as given, not the host's; a null listener makes OK only
     * close the dialog.
     */
    @Override
    public void showOkDialog(CharSequence message, String okText, boolean cancelable,
                             final OkDialogListener listener) {
        show(okBuilder(message, okText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOk();
                }
            }
        }), cancelable);
    }

    @Override
    public void showOkCancelDialog(CharSequence message, String okText, String cancelText, boolean cancelable,
                                   final OkCancelDialogListener listener) {
        // Both the cancel button and cancelling by back or an outside touch reach onCancel; a
        // button tap dismisses rather than cancels, so onCancel runs once either way.
        AlertDialog.Builder builder = okBuilder(message, okText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOk();
                }
            }
        })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        show(builder, cancelable);
    }

    /** A dialog with the message and an OK button (okText, or the default word) that runs onOk. */
    private AlertDialog.Builder okBuilder(CharSequence message, String okText, final Runnable onOk) {
        // A null okText falls back to the str_ok resource; the button's click handler runs onOk
        // before the platform closes the dialog.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(okText != null ? okText : context.getString(R.string.str_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                onOk.run();
                            }
                        });
    }

    @Override
    public void showButtonListDialog(String title, final List<ButtonItem> buttons, String cancelText) {
        // The texts keep the list's order, so the index the platform passes on a tap is the
        // button's index in buttons.
        String[] texts = new String[buttons.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = buttons.get(i).getText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The list is read at tap time, so the item at that index then is the one
                        // whose listener runs; a null listener just closes the dialog.
                        ButtonItem.OnClickListener listener = buttons.get(which).getClickListener();
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(R.string.str_cancel), null);
        // A button list has no cancelable argument, so the host's setting decides; a host that is
        // not an IDialogBaseDelegate gets true.
        show(builder, hostCancelable());
    }

    @Override
    public void showLockedTip(int level, OkDialogListener listener) {
        // The level is formatted into the str_locked_tip string; the OK text is the default and
        // cancelable follows the host.
        showOkDialog(context.getString(R.string.str_locked_tip, level), null, hostCancelable(), listener);
    }

    @Override
    public void showProgressDialog(final Context context, final String message, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null context falls back to the manager's own, but showNow checks only the
                // manager's context, never this one.
                ProgressDialog progress = new ProgressDialog(context != null ? context : DialogManager.this.context);
                progress.setMessage(message);
                progress.setIndeterminate(true);
                progress.setCancelable(cancelable);
                progress.setCanceledOnTouchOutside(cancelable && hostOutsideCancelable());
                showNow(progress);
            }
        });
    }

    @Override
    public boolean isDialogShowing() {
        // Not posted to the main thread, so a dialog still queued by runOnMain from another thread
        // is not counted until its task has run.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismissDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared even when the dialog was already closed, so isDialogShowing is false
                // afterwards.
                dialog = null;
            }
        });
    }

    private void show(final AlertDialog.Builder builder, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = builder.setCancelable(cancelable).create();
                // Touch outside cancels only when the dialog is cancelable and the host allows it;
                // a dialog that is not cancelable never closes on an outside touch.
                alert.setCanceledOnTouchOutside(cancelable && hostOutsideCancelable());
                showNow(alert);
            }
        });
    }

    private void showNow(Dialog next) {
        // With no Activity, or one finishing or destroyed, the new dialog is dropped with a
        // warning and any dialog showing stays.
        if (!(context instanceof Activity)
                || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            Logger2.warn(TAG, "no screen to show the dialog on");
            return;
        }
        // The one-at-a-time rule: the previous dialog is closed before the field points at the new
        // one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = next;
        next.show();
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs at once, so the dialog is already showing when the show
        // call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        // The host's handler is preferred; without one, a new Handler on the main looper is made
        // for each call.
        Handler handler = context instanceof IDialogBaseDelegate
                ? ((IDialogBaseDelegate) context).getDelegateHandler() : null;
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(task);
    }

    private boolean hostCancelable() {
        // True for any host that is not an IDialogBaseDelegate; otherwise the host's isCancelable
        // answers.
        return !(context instanceof IDialogBaseDelegate) || ((IDialogBaseDelegate) context).isCancelable();
    }

    private boolean hostOutsideCancelable() {
        return !(context instanceof IDialogBaseDelegate) || ((IDialogBaseDelegate) context).isOutsideCancelable();
    }
}
