/*
 * Declares file transfer: uploadFile sends a local path as one FileUploadType kind and reports
 * through FileUpdateListener, and downloadFile saves a URL to a path and reports through
 * FileDownloadListener; extMap carries extra options.
 */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

import java.util.Map;

/**
 * Uploads the files of messages (images, videos, voice) and downloads them.
 */
public interface FileSyncProvider {

    enum FileUploadType {
        UPLOAD_TYPE_IMAGE,
        UPLOAD_TYPE_VIDEO,
        UPLOAD_TYPE_AUDIO,
        UPLOAD_TYPE_IMAGE_AND_VIDEO
    }

    void uploadFile(FileUploadType type, String localPath, FileUpdateListener listener, Map<String, Object> extMap, String identifier);

    void downloadFile(String fileUrl, String filePath, FileDownloadListener listener, Map<String, Object> extMap);
}
