/*
 * Screen where the user chooses a password, started with user and SMS code extras. onCreate
 * injects those extras and wires the views. It then keeps the confirm button unclickable until an
 * edit passes isPasswordValid. Confirming passes the user, code and typed password to AuthCore,
 * and the screen finishes once the base activity reports a successful login. A touch that reaches
 * the activity hides the soft keyboard.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.PasswordUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseCompatActivity;

import core.auth.AuthCore;

import kotlin.jvm.JvmField;

@Route(path = "/home/login/setPassword")
public class SetPasswordActivity extends BaseCompatActivity {

    private static final String TAG = "SetPasswordActivity";

    private static final int MAX_LENGTH = 128;

    private EditText passwordEditText;
    private RecycleImageView visibilityToggle;
    private TextView confirmButton;

    private InputMethodManager inputMethodManager;

    /**
     * Starts false, so the first tap on the toggle reveals the password.
     */
    private boolean passwordVisible = false;

    @Autowired(name = "user")
    @JvmField
    public String mUser;

    @Autowired(name = "smsCode")
    @JvmField
    public String mSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "SetPasswordActivity onCreate");
        // Injection runs before any listener exists, so mUser and mSmsCode are set before the
        // confirm handler can read them.
        new SetPasswordActivity$$ARouter$$Autowired().inject(this);

        setContentView(R.layout.layout_set_password_activity);

        passwordEditText = (EditText) findViewById(R.id.set_password_edit_text);
        visibilityToggle = (RecycleImageView) findViewById(R.id.set_password_is_visible);
        confirmButton = (TextView) findViewById(R.id.set_password_confirm_btn);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    visibilityToggle.setImageResource(R.drawable.icon_invisible);
                    passwordVisible = false;
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());

                } else {
                    visibilityToggle.setImageResource(R.drawable.icon_visible);
                    passwordVisible = true;
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state follows the current text.
                updateConfirmButton(s);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(TAG, "SetPasswordActivity mConfirmBtn clicked");
                if (canPerformAction()) {
                    AuthCore.getInstance()
                            .checkThirdPartyCredentials(mUser, mSmsCode, passwordEditText.getText().toString());
                }
            }
        });
        // setOnClickListener makes a view clickable, so this call must come after it. It keeps the
        // button inactive until the first valid edit.
        confirmButton.setClickable(false);
    }

    /**
     * Switches between the active look (black text, selector background, clickable) and the
     * greyed-out, unclickable look, using isPasswordValid.
     */
    private void updateConfirmButton(Editable editable) {
        if (isPasswordValid(editable)) {
            confirmButton.setTextColor(Color.BLACK);
            confirmButton.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);

        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
            confirmButton.setBackgroundResource(R.drawable.btn_white_press);
            confirmButton.setClickable(false);
        }
    }

    /**
     * Non-ASCII text fails first. Below that check, 7 chars fail, 9 to 20 chars pass and 21 fail.
     * Exactly 8 chars pass only when PasswordUtil.isWeakPassword returns false.
     */
    private boolean isPasswordValid(Editable editable) {
        if (containsNonAscii(editable.toString())) {
            return false;
        }

        if (editable.length() < 8) {
            return false;
        }

        if (editable.length() == 8) {
            return !PasswordUtil.isWeakPassword(editable.toString());
        }

        return editable.length() > 8 && editable.length() <= 20;
    }

    /**
     * A char counts only when its code is above 0x80. For example, 'é' (0xE9) or any CJK character
     * returns true, while letters, digits and ASCII symbols return false.
     */
    private boolean containsNonAscii(String password) {
        for (int i = 0, len = password.length(); i < len; i++)
            if (password.charAt(i) > 0X80)
                return true;
        return false;
    }

    /**
     * Closes this screen once the base activity reports a successful login.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        Logger2.info(TAG, "onLoginSucceed, userId : " + uid);

        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and only while a focused view has a window token.
        // The event is always passed on to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
