/*
 * Password login screen. It prefills the last non-third-party account, requires both fields to be
 * non-empty, and then either saves the stored account again or calls AuthCore.login, showing
 * progress either way. Results come back through onLoginSucceed and onLoginFail. On success the
 * screen opens the main page when the toMain flag is set and otherwise finishes. On failure it
 * maps known error codes to messages; if the message holds an HTML link, a dialog offers to open
 * it. A static helper builds the change-password or forgot-password URL, depending on login state.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.bean.AccountInfo;
import com.garvato.core.CoreError;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.login.events.OnCheckToImprovePersonalEventArgs;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.garvato.core.CoreManager;

import core.auth.AuthCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/home/login/yyAccount")
public class YYAccountLoginActivity extends BaseCompatActivity {

    public static final String TAG = "YYAccountLoginActivity";
    public static final int MAX_PASSWORD_LENGTH = 20;
    private static final String FORGOT_PASSWORD_URL = "https://security.example/p/pwd/fgt/mnew/indexv2.do";
    private static final String CHANGE_PASSWORD_URL = "https://security.example/p/pwd/chg/m/indexv2.do";

    /**
     * Shown instead of a stored encrypted password longer than MAX_PASSWORD_LENGTH. At login,
     * field text equal to this value is swapped back for lastEncryptedPassword.
     */
    private static final String PLACEHOLDER_PASSWORD = "00011178";

    private EditText accountEditText;
    private EditText passwordEditText;
    private TextView loginButton;
    /**
     * Set in fillLastAccount, whether the stored value is long, short or null.
     */
    private String lastEncryptedPassword = null;
    /**
     * Read in fillLastAccount and again in onLoginSucceed. When the fields still match it, login
     * calls saveAccountInfo instead of login.
     */
    private AccountInfo lastAccount = null;

    /**
     * when login success, if this flag is true, it will navigate to the main page
     */
    private Boolean openMainOnLogin = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yy_account_login);
        if (savedInstanceState != null) {
            openMainOnLogin = savedInstanceState.getBoolean("toMain");
        }
        // The intent extra wins; the restored value is only the default used when the intent has
        // no toMain.
        openMainOnLogin = getIntent().getBooleanExtra("toMain", openMainOnLogin);

        accountEditText = (EditText) findViewCached(R.id.login_account);
        passwordEditText = (EditText) findViewCached(R.id.login_password);
        loginButton = (TextView) findViewCached(R.id.btn_login);

        findViewCached(R.id.tv_getpass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canPerformAction()) return;
                NavigationUtils.openWebPage(YYAccountLoginActivity.this, buildPasswordUrl());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(TAG, "onLoginClickListener-->");
                KeyboardUtil.hideKeyboard(YYAccountLoginActivity.this);
                if (!canPerformAction()) return;

                String errorMsg = null;

                // 如果有正在登录的情况下，直接重置登录状态，可以不理会现在的输入数据是否正确
                if (AuthCore.getInstance().isLoggingIn()) {
                    AuthCore.getInstance().resetLoginState();
                    return;
                } else {
                    if (!isInputValid()) {
                        errorMsg = getString(R.string.str_uname_or_pwd_error);
                    }
                }

                // Sent for every attempt that passes the in-progress check, including attempts
                // with empty fields that are rejected just below.
                CoreManager.getStatisticCore().sendAppEvent("10102", "0001");

                if (errorMsg != null) {
                    CommonToast.showShort(errorMsg);
                    return;
                }

                String username = accountEditText.getText().toString();
                String pwd = passwordEditText.getText().toString();
                // For example, a 40-char stored password was shown as the placeholder. If the
                // field still holds exactly that text, pwd becomes the stored encrypted value.
                if (!CollectionUtils.isEmpty(lastEncryptedPassword)) {
                    // 用户密码大于20位时，输入框填入占位密码表示用之前的密码
                    if (PLACEHOLDER_PASSWORD.equals(passwordEditText.getText().toString())) {
                        pwd = lastEncryptedPassword;
                    }
                }
                Logger2.info(TAG, "onLoginClickListener account=" + username);
                // If the name and password still equal the stored account, that entry is marked
                // online and saved, rather than sending the encrypted value to login as if it had
                // been typed.
                if (lastAccount != null && username.equals(lastAccount.name) && pwd.equals(lastAccount.encryptedPassword)) {
                    lastAccount.onlineState = OnlineState.Online;
                    AuthCore.getInstance().saveAccountInfo(lastAccount);
                } else {
                    AuthCore.getInstance().login(username, pwd, IAuthCore.LoginType.Passport, OnlineState.Online);
                }
                // Shown on both branches. Only onLoginSucceed and onLoginFail dismiss it.
                showLoggingInProgress();
            }
        });

        accountEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 用户修改了账号，清空密码框
                passwordEditText.setText("");
                updateLoginButtonState();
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
                updateLoginButtonState();
            }
        });
        // Must run after both watchers are attached. It sets the account before the password
        // because the account watcher clears the password field on every change.
        fillLastAccount();

        findViewCached(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(YYAccountLoginActivity.this);
            }
        });
    }

    public void updateLoginButtonState() {
        String phoneNumber = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();

        // Fields are trimmed here, so spaces alone keep the button disabled. isInputValid checks
        // the untrimmed text.
        if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    private void fillLastAccount() {
        lastAccount = AuthCore.getInstance().getLastLoginAccountInfo();
        Logger2.debug(TAG, "fillLastAccount " + lastAccount);
        // No saved account, or a third-party login, leaves both fields as they are.
        if (lastAccount == null || lastAccount.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            return;
        }

        if (!TextUtils.isEmpty(lastAccount.name)) {
            accountEditText.setText(lastAccount.name);
            accountEditText.setSelection(lastAccount.name.length());
        } else {
            accountEditText.setText("");
        }

        String encryptedPassword = lastAccount.encryptedPassword;
        // For example, a 32-char stored value exceeds 20 and is shown as the placeholder. An
        // 8-char value is placed in the field as is, and null leaves it empty.
        if (encryptedPassword != null && encryptedPassword.length() > MAX_PASSWORD_LENGTH) {
            // 用户密码已经安全加密，输入框填入占位密码表示用之前的密码
            passwordEditText.setText(PLACEHOLDER_PASSWORD);
        } else
            passwordEditText.setText(encryptedPassword);
        lastEncryptedPassword = encryptedPassword;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the flag across recreation; onCreate reads it back as the default.
        outState.putBoolean("toMain", openMainOnLogin);
    }

    private void showLoggingInProgress() {
        showLoadingWithMessage("登录中...");
    }

    private void dismissLoginProgress() {
        hideLoadingView();
    }

    public boolean isInputValid() {
        return accountEditText != null
                && passwordEditText != null
                && !CollectionUtils.isEmpty(accountEditText.getText().toString())
                && !CollectionUtils.isEmpty(passwordEditText.getText().toString());
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        Logger2.info(TAG, "onLoginSucceed, uid = " + uid);
        // Read again so the event below uses the account AuthCore now reports as the last login.
        lastAccount = AuthCore.getInstance().getLastLoginAccountInfo();
        dismissLoginProgress();
        EventCenter.getDefault().post(new OnCheckToImprovePersonalEventArgs(lastAccount.name, lastAccount.iconUrl, -1, false));
        if (openMainOnLogin) {
            NavigationUtils.toMain(this, "");
        } else {
            this.finish();
            // Zero animation resources close the screen without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        super.onLoginFail(coreError, thirdType);
        Logger2.info(TAG, "onLoginFailed " + coreError.code);
        dismissLoginProgress();
        String msg = "";
        // 1000 and 1002 give network and timeout messages. 2000 and 2001 also clear the password
        // field. Any other code uses the server message, or "登录失败" when that message is empty.
        switch (coreError.code) {
            case 1000:
                msg = getString(R.string.str_join_net);
                break;
            case 1002:
                msg = getString(R.string.str_timeout);
                break;
            case 2000:
                msg = getString(R.string.str_user_not_exist);
                passwordEditText.setText("");
                break;
            case 2001:
                msg = getString(R.string.str_password_error);
                passwordEditText.setText("");
                break;
            default:
                msg = coreError.message.equals("") ? "登录失败" : coreError.message;
                break;
        }
        Logger2.debug(TAG, "onLoginFail " + msg);

        // Removes style and target attributes so the anchor regexes below match simpler tags. A
        // plain toast still shows the original msg.
        String stripped = stripByPattern("style=\"(.*?)\"", msg);
        stripped = stripByPattern("target=\"(.*?)\"", stripped);
        String url = null;
        String title = null;
        String contents = null;
        Pattern getUrl = Pattern.compile("<a(?:\\s+.)*?\\s+href=\"([^\"]*?)\"");
        Pattern getTitle = Pattern.compile("<a.*?>(.+?)</a>");
        Matcher hrefMatcher = getUrl.matcher(stripped);
        Matcher aMatcher = getTitle.matcher(stripped);
        // Each loop keeps only its last match. For example, 'Locked, <a href="u">details</a>'
        // gives url "u", title "details" and contents "Locked, details". With several links, only
        // the last anchor is replaced in contents.
        while (hrefMatcher.find()) {
            url = hrefMatcher.group(1);
        }
        while (aMatcher.find()) {
            title = aMatcher.group(1);
            contents = stripped.replace(aMatcher.group(), title);
        }
        // Without a full link, the raw message is toasted, markup included.
        if (CollectionUtils.isEmpty(url) || CollectionUtils.isEmpty(title) || CollectionUtils.isEmpty(contents)) {
            toast(msg);
            return;
        }
        // Copied into a final local so the dialog listener can capture it.
        final String href = url;
        getDialogManager().showOkCancelDialog(contents, "了解详情", "取消", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                NavigationUtils.openWebPage(YYAccountLoginActivity.this, href);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns the text unchanged when nothing matches; otherwise it removes every match.
     */
    private String stripByPattern(String pattern, String text) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (matcher.find()) {
            return matcher.replaceAll("");
        }
        return text;
    }

    /**
     * When logged in, builds the change-password URL with web ticket and user id; otherwise builds
     * the forgot-password URL. Both carry the device token.
     */
    public static String buildPasswordUrl() {
        StringBuffer sb;
        if (LoginUtil.isLogined()) {
            sb = new StringBuffer(CHANGE_PASSWORD_URL);
            sb.append("?");
            sb.append("appid=YOUR_APP_ID");
            sb.append("&action=1");
            sb.append("&ticket=" + AuthCore.getInstance().getWebTicket());
            sb.append("&ticketType=2");
            sb.append("&yyuid=" + LoginUtil.getCurrentUserId());
            sb.append("&deviceData=" + AuthCore.getInstance().getDeviceToken());
        } else {
            sb = new StringBuffer(FORGOT_PASSWORD_URL);
            sb.append("?");
            sb.append("appid=YOUR_APP_ID");
            sb.append("&action=1");
            sb.append("&deviceData=" + AuthCore.getInstance().getDeviceToken());
        }
        // 日志中隐藏 ticket
        Logger2.info(TAG, "FindOrModifyPwd url : " + sb.toString().replaceAll("ticket=[^&]*", "ticket=***"));
        return sb.toString();
    }
}
