package com.syroren.im._internals.services.upload;

import android.support.annotation.NonNull;

import com.syroren.im._internals.services.upload.YYaliOSS.AliOSS;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.UploadService;

/**
 * Uploads the files of image and voice messages through the OSS uploader.
 */
public final class UploadServiceImp implements ServiceProvider.Service, UploadService {
    private final Uploader uploader = new AliOSS();

    @Override
    public void uploadFile(String path, Uploader.UploadCallback<String> callback) {
        uploader.uploadFile(path, callback);
    }

    @Override
    public Uploader getUploader() {
        return uploader;
    }

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return null;
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }
}
