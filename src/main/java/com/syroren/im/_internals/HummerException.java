package com.syroren.im._internals;

/**
 * An SDK failure raised while a request is being built; it carries the SDK error.
 */
public class HummerException extends Exception {
    public final com.syroren.im.Error error;

    public HummerException(com.syroren.im.Error error) {
        super(String.valueOf(error));
        this.error = error;
    }
}
