package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.model.CompleteMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.DeleteRequest;
import com.yy.yycloud.bs2.model.GetLastPartRequest;
import com.yy.yycloud.bs2.model.GetLastPartResult;
import com.yy.yycloud.bs2.model.InitMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.UploadOnceRequest;
import com.yy.yycloud.bs2.model.UploadPartRequest;
import com.yy.yycloud.bs2.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads files through the BS2 client: a file of at most one part goes up in one request, a
 * larger one in parts. A multi-part upload that fails stays open; uploading the same file to the
 * same object again asks the service for the last part it holds and goes on after it.
 */
public class UploadManager {

    private static final Logger log = Logger.getLogger(UploadManager.class);

    private final BS2 client;
    /** "bucket/key" -> upload token of a multi-part upload not completed yet. */
    private final Map<String, String> openUploads = new ConcurrentHashMap<>();

    public UploadManager(BS2SessionCredentials credentials, DnsResolver resolver) {
        client = new BS2Client(credentials, resolver);
    }

    /** Uploads the file to bucket/key in parts of partSize bytes; returns its download URL. */
    public String upload(String bucket, String key, File file, long partSize) throws IOException {
        long size = file.length();
        if (size <= partSize) {
            try (InputStream in = new FileInputStream(file)) {
                return client.uploadOnce(new UploadOnceRequest().withBucketName(bucket).withKeyName(key)
                        .withInput(in, size)).getDownloadUrl();
            }
        }
        String object = bucket + "/" + key;
        String uploadId = openUploads.get(object);
        if (uploadId == null) {
            uploadId = client.initMultiPartUpload(new InitMultiPartUploadRequest().withBucketName(bucket)
                    .withKeyName(key)).getUploadId();
            openUploads.put(object, uploadId);
        }
        GetLastPartResult last = client.getLastPart(new GetLastPartRequest().withBucketName(bucket)
                .withKeyName(key).withUploadId(uploadId));
        int partCount = (int) ((size + partSize - 1) / partSize);
        int part = last.getPartNumber() + 1;
        log.info("upload %s: %d parts, service holds %d parts (%d bytes)", object, partCount, part,
                last.getCurrentSize());
        try (InputStream in = new FileInputStream(file)) {
            long skip = part * partSize;
            while (skip > 0) {
                skip -= in.skip(skip);
            }
            for (; part < partCount; part++) {
                long length = Math.min(partSize, size - part * partSize);
                client.uploadPart(new UploadPartRequest().withBucketName(bucket).withKeyName(key)
                        .withPart(uploadId, part, in, length));
            }
        }
        String url = client.completeMultiPartUpload(new CompleteMultiPartUploadRequest().withBucketName(bucket)
                .withKeyName(key).withUpload(uploadId, partCount)).getDownloadUrl();
        openUploads.remove(object);
        return url;
    }

    public void delete(String bucket, String key) {
        client.delete(new DeleteRequest().withBucketName(bucket).withKeyName(key));
    }
}
