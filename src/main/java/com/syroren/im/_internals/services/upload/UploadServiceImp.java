/*
 * Hands every upload to one uploader made with the service and exposes that same uploader, for
 * example for thumbnail addresses.
 */
package com.syroren.im._internals.services.upload;

import com.syroren.im._internals.services.upload.YYaliOSS.AliOSS;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.service.UploadService;

/**
 * Uploads the files of image and voice messages through the OSS uploader.
 */
public final class UploadServiceImp extends ServiceProvider.PlainService implements UploadService {
    /**
     * One uploader per service instance, shared by uploadFile and by every caller of getUploader.
     */
    private final Uploader uploader = new AliOSS();

    @Override
    public void uploadFile(String path, Uploader.UploadCallback<String> callback) {
        uploader.uploadFile(path, callback);
    }

    @Override
    public Uploader getUploader() {
        return uploader;
    }
}
