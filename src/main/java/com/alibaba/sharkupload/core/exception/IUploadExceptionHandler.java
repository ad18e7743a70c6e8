package com.alibaba.sharkupload.core.exception;

/**
 * Receives every error the upload service meets (the app shows or records it).
 */
public interface IUploadExceptionHandler {

    void handle(UploadException e);
}
