/*
 * Internal auth hooks: account format check, initialisation and busy status, and login error
 * reporting.
 */
package com.yy.core.auth;

public interface IAuthCoreInter {
    boolean checkAccountFormat(String accountText);

    boolean isInitialized();

    void setLoginError(int errorCode, String errorDsc);

    boolean isBusy();


}
