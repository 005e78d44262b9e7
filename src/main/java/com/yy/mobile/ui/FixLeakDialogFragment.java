package com.yy.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.util.log.Logger2;

import java.lang.ref.WeakReference;

/**
 * 新建一个兼容类
 */
public class FixLeakDialogFragment extends Fragment {

    /**
     * Keys for state written in onSaveInstanceState and read back in onCreate and
     * onActivityCreated.
     */
    private static final String SAVED_DIALOG_STATE_KEY = "android:savedDialogState";
    private static final String STYLE_KEY = "android:style";
    private static final String THEME_KEY = "android:theme";
    private static final String CANCELABLE_KEY = "android:cancelable";
    private static final String SHOWS_DIALOG_KEY = "android:showsDialog";
    private static final String BACK_STACK_ID_KEY = "android:backStackId";
    /**
     * A normal dialog.
     */
    public static final int STYLE_NORMAL = 0;

    /**
     * A dialog without a title.
     */
    public static final int STYLE_NO_TITLE = 1;

    /**
     * A dialog without a title that uses the panel theme.
     */
    public static final int STYLE_PANEL = 2;

    /**
     * A panel-themed dialog whose window neither takes focus nor receives touches.
     */
    public static final int STYLE_NO_INPUT = 3;

    int dialogStyle = STYLE_NORMAL;
    int dialogTheme = 0;
    boolean cancelable = true;
    boolean showsDialog = true;
    /**
     * -1 means not committed through showTransaction, so dismiss removes the fragment with a new
     * transaction instead of popping.
     */
    int backStackId = -1;
    Dialog dialog;
    boolean dismissing;
    boolean dismissInProgress;
    /**
     * True when the fragment was added through one of the show methods.
     */
    boolean shownAsTransaction;

    private DialogDismissListener dismissListener;
    private DialogCancelListener cancelListener;

    public FixLeakDialogFragment() {
    }

    public void setStyle(int style, @StyleRes int theme) {
        dialogStyle = style;
        // Panel and no-input styles default to Theme_Panel; a nonzero theme argument overrides it,
        // and 0 keeps the current one.
        if (dialogStyle == STYLE_PANEL || dialogStyle == STYLE_NO_INPUT) {
            dialogTheme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            dialogTheme = theme;
        }
    }

    /**
     * Clears dismissInProgress so a dismissed instance can be shown again. shownAsTransaction
     * stops onAttach and onDetach from touching that flag.
     */
    public void show(FragmentManager manager, String tag) {
        dismissInProgress = false;
        shownAsTransaction = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    public int showTransaction(FragmentTransaction transaction, String tag) {
        dismissInProgress = false;
        shownAsTransaction = true;
        transaction.add(this, tag);
        dismissing = false;
        // commit returns a back stack id only if addToBackStack was called on this transaction,
        // otherwise a negative value.
        backStackId = transaction.commit();
        return backStackId;
    }

    public void showNow(FragmentManager manager, String tag) {
        dismissInProgress = false;
        shownAsTransaction = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitNow();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    /**
     * Later calls do nothing until a show method or onAttach clears dismissInProgress.
     */
    void dismissInternal(boolean allowStateLoss) {
        if (dismissInProgress) {
            return;
        }
        dismissInProgress = true;
        shownAsTransaction = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        // A dismiss listener that calls back into here returns early because dismissInProgress is
        // already set.
        dismissing = true;
        if (backStackId >= 0) {
            // Inclusive pop also removes every entry added above this one.
            getFragmentManager().popBackStack(backStackId,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        } else {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                // commit throws IllegalStateException once state has been saved, and
                // commitAllowingStateLoss does not.
                if (allowStateLoss) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            }
        }
    }

    /**
     * Return the Dialog that is managed by this DialogFragment.  May return
     * {@code null} if the dialog is not yet created or has been destroyed.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Return the theme to use for the dialog.
     */
    public
    @StyleRes
    int getTheme() {
        return dialogTheme;
    }

    /**
     * Control whether the shown Dialog is cancelable.  Use this instead of
     * directly calling {@link Dialog#setCancelable(boolean)
     * Dialog.setCancelable(boolean)} because DialogFragment needs to change its
     * behavior based on this.
     *
     * @param cancelable If true, the dialog is cancelable.  The default
     *                   is true.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Applies at once to an existing dialog; otherwise onActivityCreated applies the stored
        // value.
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    /**
     * Return the current value of {@link #setCancelable(boolean)}.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Control whether a dialog is created for the fragment.
     * <p>
     * The default is true.  If true, the Dialog returned by
     * {@link #onCreateDialog(Bundle)} will be shown by the fragment.
     *
     * @param showsDialog Set to false if no dialog should be shown and the fragment's
     *                    own view is responsible for showing UI.
     */

    public void setShowsDialog(boolean showsDialog) {
        // Only takes effect if set before onGetLayoutInflater, which creates the dialog.
        this.showsDialog = showsDialog;
    }

    /**
     * Return whether a dialog is automatically shown for the fragment.
     *
     * @see #setShowsDialog(boolean)
     */
    public boolean isShowsDialog() {
        return showsDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!shownAsTransaction) {
            // Not added through a show method: clear the dismissed state on attach.
            dismissInProgress = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching without a show method marks the fragment dismissed, so a later dismiss call
        // does nothing.
        if (!shownAsTransaction && !dismissInProgress) {
            // Detached without being shown through a show method: mark as dismissed.
            dismissInProgress = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            dialogStyle = savedInstanceState.getInt(STYLE_KEY, STYLE_NORMAL);
            dialogTheme = savedInstanceState.getInt(THEME_KEY, 0);
            cancelable = savedInstanceState.getBoolean(CANCELABLE_KEY, true);
            // Missing keys fall back to the field defaults, matching onSaveInstanceState, which
            // writes only non-default values.
            showsDialog = savedInstanceState.getBoolean(SHOWS_DIALOG_KEY, showsDialog);
            backStackId = savedInstanceState.getInt(BACK_STACK_ID_KEY, -1);
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // With showsDialog false no dialog is created and dialog stays null.
        if (!showsDialog) {
            return super.onGetLayoutInflater(savedInstanceState);
        }
        dialog = onCreateDialog(savedInstanceState);
        if (dialog != null) {
            setupDialog(dialog, dialogStyle);
            // Inflating with the dialog's context applies the dialog theme to the fragment view.
            return (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme());
    }

    /**
     * STYLE_NO_INPUT and STYLE_PANEL fall through to also drop the title. requestWindowFeature
     * must run before setContentView in onActivityCreated.
     */
    public void setupDialog(Dialog dialog, int style) {
        switch (style) {
            case STYLE_NO_INPUT:
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            case STYLE_PANEL:
            case STYLE_NO_TITLE:
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on the dialog set in onGetLayoutInflater is required to be non-null.
        if (!showsDialog) {
            return;
        }

        // The listeners hold the fragment only weakly, so the dialog cannot keep a destroyed
        // fragment alive. The fields keep the listeners reachable from the fragment.
        dismissListener = new DialogDismissListener(this);
        dialog.setOnDismissListener(dismissListener);
        cancelListener = new DialogCancelListener(this);
        dialog.setOnCancelListener(cancelListener);
        View view = getView();
        if (view != null) {
            // A view already inside a container cannot also become the dialog content.
            if (view.getParent() != null) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        // Reapplied here because setCancelable may have been called before the dialog existed.
        dialog.setCancelable(cancelable);
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_KEY);
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (dialog != null) {
            // Reset so that a user dismissal while the dialog is shown removes the fragment
            // through onDismiss2.
            dismissing = false;
            // Failures from show are only logged, so onStart always completes.
            try {
                dialog.show();
            }catch (Exception e){
                Logger2.error("FixLeakDialogFragment","onStart throw exception",e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (dialog != null) {
            Bundle dialogState = dialog.onSaveInstanceState();
            if (dialogState != null) {
                outState.putBundle(SAVED_DIALOG_STATE_KEY, dialogState);
            }
        }
        // Only non-default values are stored; onCreate restores the defaults for absent keys.
        if (dialogStyle != STYLE_NORMAL) {
            outState.putInt(STYLE_KEY, dialogStyle);
        }
        if (dialogTheme != 0) {
            outState.putInt(THEME_KEY, dialogTheme);
        }
        if (!cancelable) {
            outState.putBoolean(CANCELABLE_KEY, cancelable);
        }
        if (!showsDialog) {
            outState.putBoolean(SHOWS_DIALOG_KEY, showsDialog);
        }
        if (backStackId != -1) {
            outState.putInt(BACK_STACK_ID_KEY, backStackId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (dialog != null) {
            // Hidden rather than dismissed, so onStart can show the same dialog again.
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(dismissListener!=null){
          dismissListener = null;
        }

        if(cancelListener != null){
            cancelListener = null;
        }

        if (dialog != null) {
            // Set before dismiss so onDismiss2 does not try to remove a fragment whose view is
            // already being destroyed.
            dismissing = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    //override this function if need
    protected  void onDismiss2(DialogInterface dialog){
        // A dismissal not started by the fragment, such as back or an outside touch, removes the
        // fragment with state loss allowed.
        if (!dismissing) {
            dismissInternal(true);
        }
    }

    //override this function if need
    protected void onCancel2(DialogInterface dialog){

    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment.
     */
    public static class DialogDismissListener implements DialogInterface.OnDismissListener{

        private WeakReference<FixLeakDialogFragment> fragmentRef;

        public DialogDismissListener(FixLeakDialogFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            FixLeakDialogFragment fragment = fragmentRef.get();
            // The fragment was already collected, so there is nothing to notify.
            if(fragment == null) return;
            fragment.onDismiss2(dialog);
        }
    }

    public static class DialogCancelListener implements DialogInterface.OnCancelListener{

        private WeakReference<FixLeakDialogFragment> fragmentRef;

        public DialogCancelListener(FixLeakDialogFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void onCancel(DialogInterface dialog) {
            FixLeakDialogFragment fragment = fragmentRef.get();
            // The fragment was already collected, so onCancel2 is skipped.
            if(fragment == null) return;
            fragment.onCancel2(dialog);
        }
    }
}
