/*
 * Plain holder for the number of bytes one uploaded part carried.
 */
package com.yy.yycloud.bs2.model;

/** The bytes one part carried. */
public class UploadPartResult {

    private long bytesTransfered;

    public long getBytesTransfered() {
        return bytesTransfered;
    }

    public void setBytesTransfered(long bytesTransfered) {
        this.bytesTransfered = bytesTransfered;
    }
}
