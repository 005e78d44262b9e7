package com.yy.yycloud.bs2.model;

/** The last part the service holds (-1 for none) and the bytes it holds in all. */
public class GetLastPartResult {

    private String uploadId;
    private int partNumber;
    private long currentSize;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
