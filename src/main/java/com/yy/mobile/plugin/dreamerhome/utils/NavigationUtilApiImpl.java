/*
 * Implements the bridge's navigation calls on top of NavigationUtils. Page calls build an explicit
 * intent from a class name in this app's package. Uri, url and scheme calls go to the system as
 * ACTION_VIEW, and a link with no handler is only logged. Web page calls open the app's web screen
 * with the url and, where given, the title; the other options are dropped. Starts that need no
 * result pass through startActivity and so through NavigationUtils.start. Screens this app lacks
 * only log a warning.
 */
package com.yy.mobile.plugin.dreamerhome.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

/**
 * The navigation bridge API. Pages are named by their activity's class name; web pages open in the
 * app's web screen, urls and schemes through the system's view intent.
 */
public class NavigationUtilApiImpl extends NavigationUtilApi {

    private static final String TAG = "NavigationUtilApiImpl";

    @Override
    public void openPage(Activity activity, String page, Object obj) {
        // obj is not used, so the page opens with no extras.
        startActivity(activity, pageIntent(activity, page));
    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        startViewIntent(activity, uri);
    }

    @Override
    public void openUriWithExtra(Activity activity, Uri uri, Object obj) {
        // The extra object is dropped, and the uri opens like a plain openUri.
        openUri(activity, uri);
    }

    @Override
    public void openUrl(Context context, String url) {
        startViewIntent(context, Uri.parse(url));
    }

    /** Hands the uri to the system's view intent; a link that no app handles is only logged. */
    private void startViewIntent(Context context, Uri uri) {
        try {
            // Routed through startActivity, so a null context starts nothing and a context that is
            // not an activity gets FLAG_ACTIVITY_NEW_TASK.
            startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger2.warn(TAG, "no app handles the link");
        }
    }

    @Override
    public void openPageForResult(Activity activity, String page, int requestCode, boolean isActionMain,
                                  boolean isClearTop) {
        Intent intent = pageIntent(activity, page);
        // The class name still picks the screen; ACTION_MAIN is only added to the explicit intent.
        if (isActionMain) {
            intent.setAction(Intent.ACTION_MAIN);
        }
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Started on the activity directly, not through NavigationUtils.start, because the result
        // must come back to this activity.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPageForResultWithTag(Activity activity, String page, int requestCode, boolean isActionMain,
                                         boolean isClearTop, String tag) {
        // The tag is not used.
        openPageForResult(activity, page, requestCode, isActionMain, isClearTop);
    }

    @Override
    public void openWebPage(Activity activity, String url) {
        NavigationUtils.openWebPage(activity, url);
    }

    @Override
    public void openWebPageWithTitle(Activity activity, String url, String title) {
        NavigationUtils.openWebPage(activity, url, title);
    }

    @Override
    public void openWebPageWithOptions(Activity activity, String url, boolean hideActionBar, boolean hideBack) {
        // hideActionBar and hideBack are ignored, and no title is passed.
        NavigationUtils.openWebPage(activity, url);
    }

    @Override
    public void openWebPageWithShare(Activity activity, String url, String title, boolean isDown, boolean hideBack) {
        // The title is passed on; isDown and hideBack are ignored.
        NavigationUtils.openWebPage(activity, url, title);
    }

    @Override
    public void openWebPageWithFlags(Activity activity, String url, String title, boolean isDown,
                                     boolean hideActionBar, boolean hideBack) {
        // Of the flags, none reach the web screen; only url and title do.
        NavigationUtils.openWebPage(activity, url, title);
    }

    @Override
    public void openScheme(Activity activity, String url) {
        // A scheme goes to the system's view intent, not to the web screen, even when it is an
        // http url.
        openUrl(activity, url);
    }

    @Override
    public void openChannel(Activity activity, long topId, int token) {
        Logger2.warn(TAG, "no channel screen in this app: %d", topId);
    }

    @Override
    public void openLogin(Context activity, boolean withThirdParty, boolean topActivity) {
        // Both flags are ignored; the login screen opens.
        NavigationUtils.toLoginPage(activity);
    }

    @Override
    public void openProfile(Activity activity, long uid) {
        Logger2.warn(TAG, "no profile screen in this app: %d", uid);
    }

    @Override
    public void openSettings(Activity activity, boolean fromLiveHall) {
        Logger2.warn(TAG, "no settings screen in this app");
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        // NavigationUtils.start skips a null context and adds FLAG_ACTIVITY_NEW_TASK when the
        // context is not an activity.
        NavigationUtils.start(context, intent);
    }

    @Override
    public void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    @Override
    public void startActivityForResult(Context context, Intent intent, int code) {
        // Only an activity can receive the result. Any other context just starts the screen, and
        // code is never answered.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            startActivity(context, intent);
        }
    }

    private static Intent pageIntent(Context context, String page) {
        // setClassName(Context, String) takes the package from context, so page must be a full
        // class name inside this app.
        return new Intent().setClassName(context, page);
    }
}
