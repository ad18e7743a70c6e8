package com.taobao.tao.log.upload;

/**
 * Uploads one log file: startUpload prepares the file and hands it to upload; cancel stops the running upload.
 */
public abstract class LogFileUploader {

    public abstract void startUpload(String filePath, FileUploadListener listener);

    public abstract void upload(String filePath, FileUploadListener listener);

    public abstract void cancel();
}
