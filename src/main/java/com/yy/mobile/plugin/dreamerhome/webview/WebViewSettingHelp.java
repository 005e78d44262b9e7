package com.yy.mobile.plugin.dreamerhome.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.widget.CommonTitleFragment;
import com.yy.mobile.util.log.Logger2;

/**
 * Sets the web page's WebView up: JavaScript and storage on, http(s) links stay in the page,
 * other schemes go to the app that handles them, and the page's own title goes to the title bar.
 */
public class WebViewSettingHelp {

    private static final String TAG = "WebViewSettingHelp";
    /** Title mode of a page with the coupon help link on the right of its title bar. */
    public static final int TITLE_MODE_COUPON_HELP = 1;

    private final WebView webView;
    private final Activity activity;
    private final CommonTitleFragment titleFragment;
    private final int webViewFeature;

    public WebViewSettingHelp(WebView webView, Activity activity, CommonTitleFragment titleFragment, int webViewFeature) {
        this.webView = webView;
        this.activity = activity;
        this.titleFragment = titleFragment;
        this.webViewFeature = webViewFeature;
    }

    public void applyClients() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        Logger2.info(TAG, "web view feature %d", webViewFeature);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Logger2.warn(TAG, "no app opens %s", url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // a page without <title> reports its address: keep the title bar as it is
                if (title != null && !title.isEmpty() && !title.startsWith("http") && titleFragment != null) {
                    titleFragment.setTitle(title);
                }
            }
        });
    }

    public void setTitleMode(int titleMode) {
        if (titleMode == TITLE_MODE_COUPON_HELP && titleFragment != null) {
            titleFragment.setRightText(R.string.coupon_web_help);
        }
    }
}
