package com.yy.mobile.http;

/** Bytes received so far of a download's total (-1 when the server doesn't say). */
public class DownloadProgress {

    private final long transferred;
    private final long total;

    public DownloadProgress(long transferred, long total) {
        this.transferred = transferred;
        this.total = total;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "DownloadProgress{" + transferred + "/" + total + "}";
    }
}
