package com.taobao.message.kit.provider.listener;

/**
 * Progress and outcome of a download; onFinish gives the local path.
 */
public interface FileDownloadListener {

    void onProgress(int progress);

    void onFinish(String filePath);

    void onError(String errorCode, String errorMsg);
}
