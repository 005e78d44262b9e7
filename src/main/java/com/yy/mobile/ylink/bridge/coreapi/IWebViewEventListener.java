/*
 * Callback contract through which a web page host forwards WebView events: load start and finish,
 * title, progress, errors, clicks and hiding of a custom view. It also lets the host supply a
 * transition Animation.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

/**
 * web view callback interface
 */
public interface IWebViewEventListener {

    public void onReceivedTitle(String title);

    public void onLoadUrl(WebView view, String url);

    public void onPageFinished(WebView view, String url);

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim);

    /**
     * Start callback variant that also receives the page favicon Bitmap.
     */
    public void onPageStartedWithIcon(WebView view, String url, Bitmap favicon);

    public void onClick(View v);

    /**
     * Parameters follow WebViewClient's older onReceivedError form: view, errorCode, description,
     * failingUrl.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onProgressChanged(int newProgress);

    public void onHideCustomView();

    public void onPageStarted(WebView view, String url);

}
