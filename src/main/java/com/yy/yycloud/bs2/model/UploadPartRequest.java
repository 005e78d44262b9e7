/*
 * Fluent request for one part of an open multi-part upload; withPart sets the token, zero-based
 * index, stream and byte count together and returns this.
 */
package com.yy.yycloud.bs2.model;

import java.io.InputStream;

/** Sends part partNumber (from 0) of an open multi-part upload. */
public class UploadPartRequest extends BS2WebServiceRequest<UploadPartRequest> {

    private String uploadId;
    private Integer partNumber;
    private Long partSize;
    private InputStream input;

    public String getUploadId() {
        return uploadId;
    }

    public Integer getPartNumber() {
        return partNumber;
    }

    public Long getPartSize() {
        return partSize;
    }

    public InputStream getInput() {
        return input;
    }

    /**
     * partSize is stored as the part's byte count; input is only kept, not read, by this method.
     */
    public UploadPartRequest withPart(String uploadId, int partNumber, InputStream input, long partSize) {
        this.uploadId = uploadId;
        this.partNumber = partNumber;
        this.input = input;
        this.partSize = partSize;
        return this;
    }
}
