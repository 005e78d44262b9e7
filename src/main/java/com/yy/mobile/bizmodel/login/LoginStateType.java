package com.yy.mobile.bizmodel.login;

/**
 * Login state held in the store's LoginModel. AuthCore writes it as its own login state changes.
 */
public enum LoginStateType {
    NotLogin,
    Logining,
    Logined,
    Failed
}
