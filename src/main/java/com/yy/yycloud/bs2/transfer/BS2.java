/*
 * Declares the client operations that UploadManager drives; each takes a fluent request, returns a
 * result object and can fail with BS2ServiceException or BS2ClientException. A multi-part upload
 * calls initMultiPartUpload for a token, getLastPart to learn where to resume, uploadPart for each
 * remaining part and then completeMultiPartUpload.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

import com.yy.yycloud.bs2.model.CompleteMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.CompleteMultiPartUploadResult;
import com.yy.yycloud.bs2.model.DeleteRequest;
import com.yy.yycloud.bs2.model.DeleteResult;
import com.yy.yycloud.bs2.model.GetLastPartRequest;
import com.yy.yycloud.bs2.model.GetLastPartResult;
import com.yy.yycloud.bs2.model.InitMultiPartUploadRequest;
import com.yy.yycloud.bs2.model.InitMultiPartUploadResult;
import com.yy.yycloud.bs2.model.UploadOnceRequest;
import com.yy.yycloud.bs2.model.UploadOnceResult;
import com.yy.yycloud.bs2.model.UploadPartRequest;
import com.yy.yycloud.bs2.model.UploadPartResult;

/** The BS2 storage operations: one-shot upload, multi-part upload and delete. */
public interface BS2 {

    /**
     * Sends a whole object in one request; UploadManager uses it when the file fits in one part.
     */
    UploadOnceResult uploadOnce(UploadOnceRequest request) throws BS2ServiceException, BS2ClientException;

    InitMultiPartUploadResult initMultiPartUpload(InitMultiPartUploadRequest request) throws BS2ServiceException, BS2ClientException;

    /**
     * Reports the highest part the service holds for an upload token; -1 means none, so resuming
     * starts at that number plus one.
     */
    GetLastPartResult getLastPart(GetLastPartRequest request) throws BS2ServiceException, BS2ClientException;

    UploadPartResult uploadPart(UploadPartRequest request) throws BS2ServiceException, BS2ClientException;

    CompleteMultiPartUploadResult completeMultiPartUpload(CompleteMultiPartUploadRequest request) throws BS2ServiceException, BS2ClientException;

    DeleteResult delete(DeleteRequest request) throws BS2ServiceException, BS2ClientException;
}
