package com.yy.common.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Parts of multipart/form-data requests. */
public class MultipartUtil {

    private MultipartUtil() {
    }

    /** The file at path as the form field name, with its file name and the given type. */
    public static MultipartBody.Part createFilePart(String name, String path, String mimeType) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse(mimeType), file));
    }
}
