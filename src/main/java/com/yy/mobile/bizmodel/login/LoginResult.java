package com.yy.mobile.bizmodel.login;

/**
 * One further verification step offered by the server in IAuthNotify.onNextVerify.
 */
public class LoginResult {
}
