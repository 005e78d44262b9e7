package com.yy.yycloud.bs2.model;

/** The upload token ("v1/zone/uploadid") the parts are sent under. */
public class InitMultiPartUploadResult {

    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
