/*
 * Extends BS2ClientException, so a catch of BS2ClientException also catches service faults.
 * Status, error code, type and body are set through setters after construction and appear in
 * toString.
 */
package com.yy.yycloud.bs2;

/** A fault reported by, or on the way to, the storage service: status, error-code and body. */
public class BS2ServiceException extends BS2ClientException {

    public enum ErrorType { Service }

    private ErrorType errorType;
    /**
     * 0 until setStatusCode is called. errorType, errorCode and the body stay null until set and
     * print as "null".
     */
    private int statusCode;
    private String errorCode;
    private String rawResponseContent;

    public BS2ServiceException(String message) {
        super(message);
    }

    public BS2ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRawResponseContent(String rawResponseContent) {
        this.rawResponseContent = rawResponseContent;
    }

    @Override
    public String toString() {
        return super.toString() + " type=" + errorType + " status=" + statusCode + " errorCode=" + errorCode
                + " body=" + rawResponseContent;
    }
}
