package com.taobao.tao.log.upload;

/**
 * Told how a log file upload ended: the file's key with the uploaded file's url, or the error's code, sub-code
 * and message.
 */
public interface FileUploadListener {
    void onSucessed(String key, String type);

    void onError(String key, String type, String msg);
}
