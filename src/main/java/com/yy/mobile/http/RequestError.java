package com.yy.mobile.http;

/** A request that failed: the HTTP status (0 when no answer came) and why. */
public class RequestError extends Exception {

    public final int statusCode;

    public RequestError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
