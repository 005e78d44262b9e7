package com.yy.mobile.file;

/** A file request that could not be carried out. */
public class FileRequestException extends Exception {

    public FileRequestException(String message) {
        super(message);
    }

    public FileRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
