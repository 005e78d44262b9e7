/*
 * Account record that also remembers whether to auto-login; the flag defaults to true.
 */
package com.yy.core.auth.bean;

/**
 * 包含auto_login信息。
 */
public class LastLoginAccountInfo extends AccountInfo {

    public static final String AUTO_LOGIN = "auto_login";
    public boolean autoLogin = true;

    public LastLoginAccountInfo() {
    }

    /**
     * Copy constructor that copies the base fields and also this object's autoLogin flag.
     */
    public LastLoginAccountInfo(LastLoginAccountInfo acc) {
        super(acc);
        this.autoLogin = acc.autoLogin;
    }

    /**
     * Built from a plain AccountInfo, so autoLogin keeps its default of true.
     */
    public LastLoginAccountInfo(AccountInfo acc) {
        super(acc);
    }

    @Override
    public void reset() {
        super.reset();
        // Restores the default after the base reset, so a reset record auto-logins again.
        autoLogin = true;
    }
}
