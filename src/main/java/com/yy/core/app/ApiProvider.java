package com.yy.core.app;

/**
 * Addresses of the app's web pages.
 */
public class ApiProvider {

    /** The user agreement. */
    public static final String PRIVACY_URL = "https://ws.mobile-app.example/agreement/user.html";
    /** The privacy policy. */
    public static final String PRIVACY2_URL = "https://ws.mobile-app.example/agreement/privacy.html";
}
