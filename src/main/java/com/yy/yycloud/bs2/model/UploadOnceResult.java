package com.yy.yycloud.bs2.model;

/** The stored object of a one-shot upload: what a multi-part upload's result holds, and the bytes sent. */
public class UploadOnceResult extends CompleteMultiPartUploadResult {

    private long bytesTransfered;

    public long getBytesTransfered() {
        return bytesTransfered;
    }

    public void setBytesTransfered(long bytesTransfered) {
        this.bytesTransfered = bytesTransfered;
    }
}
