/*
 * Callback invoked, with no arguments, when a compete bench is dismissed.
 */
package com.yy.mobile.ui.basicfunction.bench;

public interface OnCompeteBenchDismissListener {
    void onDismiss();
}
