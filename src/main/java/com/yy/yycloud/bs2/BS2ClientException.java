package com.yy.yycloud.bs2;

/** A fault on the client side: bad arguments, unreadable input, no address for the host. */
public class BS2ClientException extends RuntimeException {

    public BS2ClientException(String message) {
        super(message);
    }

    public BS2ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
