package com.syroren.im;

/**
 * An SDK error: a numeric code and its description, with the exception that caused it if any.
 */
public final class Error {
    public final int code;
    public final String desc;
    public final Throwable cause;

    public Error(int code, String desc) {
        this(code, desc, null);
    }

    public Error(int code, String desc, Throwable cause) {
        this.code = code;
        this.desc = desc;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", desc=" + desc + (cause != null ? ", cause=" + cause : "") + "}";
    }
}
