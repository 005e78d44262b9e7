/*
 * Holds fixed settings shared by the logger: a protocol constant, version and name strings, server
 * and configuration addresses, and request paths.
 */
package com.yy.yylogger.model;

public interface Constants {
    int MAGIC_NUMBER = 1163842901;
    String VERSION = "1.0.2";
    String LOG_NAME = "yylog";
    String SERVER_IP = "203.0.113.10";
    String SERVER_PORT = "8114";
    String CONF_HOST = "settings.example";
    String UPLOAD_PATH = "/webservice/sdk/log/upload";
    /**
     * Joins SERVER_IP with port 8086, not with SERVER_PORT.
     */
    String SERVER_URL = "http://" + SERVER_IP + ":8086";
    String CONF_URL = "http://" + CONF_HOST;
    String ADD_LOG_PATH = "/webservice/sdk/log/add.do";
    String CLIENT_TYPE = "Android";
}
