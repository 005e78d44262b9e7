package com.yy.yycloud.bs2.model;

/** Opens a multi-part upload of an object. */
public class InitMultiPartUploadRequest extends BS2WebServiceRequest<InitMultiPartUploadRequest> {
}
