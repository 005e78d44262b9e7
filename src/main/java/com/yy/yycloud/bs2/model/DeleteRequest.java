package com.yy.yycloud.bs2.model;

/** Removes an object. */
public class DeleteRequest extends BS2WebServiceRequest<DeleteRequest> {
}
