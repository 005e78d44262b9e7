package com.yy.yycloud.bs2.model;

import java.io.InputStream;

/** Puts a whole object (at most 16 MiB) in one request. */
public class UploadOnceRequest extends BS2WebServiceRequest<UploadOnceRequest> {

    private Long size;
    private InputStream input;

    public Long getSize() {
        return size;
    }

    public InputStream getInput() {
        return input;
    }

    public UploadOnceRequest withInput(InputStream input, long size) {
        this.input = input;
        this.size = size;
        return this;
    }
}
