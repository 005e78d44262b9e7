/*
 * Abstract navigation contract that hosts implement and that feature code reaches through
 * CoreApiManager, as BasePopupComponent does for openLogin. It covers opening pages by name, Uri
 * or URL, web pages with varying display flags, scheme links, channel, login, profile and settings
 * screens, and raw Intent launches. Most methods need an Activity, while openUrl, openLogin and
 * the three Intent starters accept any Context.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * navigator api, like openPage etc.
 */
public abstract class NavigationUtilApi extends BaseApi {

    public abstract void openPage(Activity activity, String page, Object obj);

    public abstract void openUri(Activity activity, Uri uri);

    public abstract void openUriWithExtra(Activity activity, Uri uri, Object obj);

    public abstract void openUrl(Context context, String url);

    public abstract void openPageForResult(Activity activity, String page, int requestCode, boolean isActionMain,
                                           boolean isClearTop);

    /**
     * Same arguments as openPageForResult, plus a tag string.
     */
    public abstract void openPageForResultWithTag(Activity activity, String page, int requestCode, boolean isActionMain,
                                                  boolean isClearTop, String tag);


    /**
     * The openWebPage overloads differ only in which of title, isDown, hideActionBar and hideBack
     * they accept; openWebPageWithFlags takes all four.
     */
    public abstract void openWebPage(Activity activity, String url);

    public abstract void openWebPageWithTitle(Activity activity, String url, String title);

    public abstract void openWebPageWithOptions(Activity activity, String url, boolean hideActionBar, boolean hideBack);

    public abstract void openWebPageWithShare(Activity activity, String url, String title, boolean isDown,
                                              boolean hideBack);

    public abstract void openWebPageWithFlags(Activity activity, String url, String title, boolean isDown,
                                              boolean hideActionBar, boolean hideBack);

    public abstract void openScheme(Activity activity, String url);

    public abstract void openChannel(Activity activity, long topId, int token);

    /**
     * The first parameter is named activity but typed Context, so any Context may be passed.
     * BasePopupComponent passes its cached context.
     */
    public abstract void openLogin(Context activity, boolean withThirdParty, boolean topActivity);

    public abstract void openProfile(Activity activity, long uid);

    public abstract void openSettings(Activity activity, boolean fromLiveHall);

    public abstract void startActivity(Context context, Intent intent);

    public abstract void startIntent(Context context, Intent intent);

    /**
     * Takes a Context rather than an Activity, along with the request code.
     */
    public abstract void startActivityForResult(Context context, Intent intent, int code);
}
