package com.syroren.im.service;

import com.syroren.im._internals.services.upload.Uploader;

public interface UploadService {

    /** Uploads the file at path; the callback gets the stored file's address. */
    void uploadFile(String path, Uploader.UploadCallback<String> callback);

    Uploader getUploader();
}
