package com.yy.yycloud.bs2.model;

/** A delete the service accepted. */
public class DeleteResult {
}
