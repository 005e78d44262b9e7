package com.yy.mobile.plugin.dreamerhome.widget;

/** What a verification-code input offers. */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /** The code text changed, as TextWatcher.onTextChanged tells it. */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /** Every figure of the code has been typed. */
        void onInputCompleted(CharSequence s);
    }
}
