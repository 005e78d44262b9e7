/*
 * Adds the upload id and part count to the common request; withUpload sets both together.
 */
package com.yy.yycloud.bs2.model;

/** Closes a multi-part upload of partCount parts into one object. */
public class CompleteMultiPartUploadRequest extends BS2WebServiceRequest<CompleteMultiPartUploadRequest> {

    private String uploadId;
    /**
     * Boxed, so it stays null until withUpload is called.
     */
    private Long partCount;

    public String getUploadId() {
        return uploadId;
    }

    public Long getPartCount() {
        return partCount;
    }

    public CompleteMultiPartUploadRequest withUpload(String uploadId, long partCount) {
        this.uploadId = uploadId;
        this.partCount = partCount;
        return this;
    }
}
