package com.yy.core.consts;

/** Help pages opened from the web page's title bar. */
public class PageConsts {

    /** The coupon help page. */
    public static final String COUPON_HELP = "https://ws.mobile-app.example/help/coupon.html";
}
