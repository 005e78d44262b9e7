package com.yy.core.consts;

/** Addresses of the app's web pages used in shares. */
public class UrlConsts {

    /** The landing page a shared skill card links to. */
    public static final String SHARE_URL = "https://ws.mobile-app.example/share/skill.html";
}
