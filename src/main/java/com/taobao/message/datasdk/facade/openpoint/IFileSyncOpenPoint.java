package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

import java.util.Map;

/**
 * Uploads and downloads files for a channel in place of the default file provider.
 */
public interface IFileSyncOpenPoint extends IBaseSdkPoint {
    void uploadFile(FileSyncProvider.FileUploadType fileUploadType, String fileAbsPath, FileUpdateListener fileUpdateListener, Map<String, Object> options);

    void downloadFile(String fileDownloadURL, String fileName, FileDownloadListener listener, Map<String, Object> options);
}
