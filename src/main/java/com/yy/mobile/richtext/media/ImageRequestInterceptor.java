package com.yy.mobile.richtext.media;

import com.yy.mobile.http.RequestInterceptor;

import java.net.HttpURLConnection;

/** An image request asks for an image. */
public class ImageRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(HttpURLConnection connection) {
        connection.setRequestProperty("Accept", "image/*");
    }
}
