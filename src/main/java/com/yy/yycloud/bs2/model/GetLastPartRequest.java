package com.yy.yycloud.bs2.model;

/** Asks how far an open multi-part upload got. */
public class GetLastPartRequest extends BS2WebServiceRequest<GetLastPartRequest> {

    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public GetLastPartRequest withUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }
}
