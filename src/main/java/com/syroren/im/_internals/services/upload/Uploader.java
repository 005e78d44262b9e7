package com.syroren.im._internals.services.upload;

/**
 * Puts a local file into the file store and names the address it can be fetched from.
 */
public interface Uploader {

    interface UploadCallback<T> {
        void onSuccess(T result);

        void onFailure(com.syroren.im.Error error);

        void onProgress(float percentage);
    }

    void uploadFile(String path, UploadCallback<String> callback);

    /** The address of a copy of the stored image scaled to fit width x height; null if none. */
    String acquireThumbImageUrl(String url, int width, int height);
}
