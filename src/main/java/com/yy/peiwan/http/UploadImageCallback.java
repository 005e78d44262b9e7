/*
 * Receives an image upload's outcome: a success flag and the returned URL, empty on failure.
 */
package com.yy.peiwan.http;

public interface UploadImageCallback {
    void onUploadResult(boolean result,String url);
}
