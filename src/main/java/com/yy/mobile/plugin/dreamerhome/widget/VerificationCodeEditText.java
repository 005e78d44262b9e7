/*
 * Forwards every text change to one listener and, after each edit, reports the code complete
 * whenever the text is exactly six characters long.
 */
package com.yy.mobile.plugin.dreamerhome.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The input of an SMS verification code; tells its listener when all the figures are in. */
public class VerificationCodeEditText extends EditText implements VerificationAction {

    /** Figures of the code the sign-in server sends. */
    private static final int FIGURES = 6;

    /**
     * Null until set; changes made before then are reported to no one.
     */
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added once here; a later listener is read by this same watcher.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tested after every edit, so pasting six characters or deleting down to six also
                // completes, while typing past six does not.
                if (listener != null && s.length() == FIGURES) {
                    listener.onInputCompleted(s);
                }
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
