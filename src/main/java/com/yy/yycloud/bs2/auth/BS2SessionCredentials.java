package com.yy.yycloud.bs2.auth;

/** Gives the Authorization token for one request on one object. */
public interface BS2SessionCredentials {

    String getSessionToken(String bucket, String key, String method);
}
