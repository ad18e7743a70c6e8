/* Stand-in for the downloader's DownloadListener (outside SDK): told how the downloads of a request go. */
package com.taobao.downloader.request;

public interface DownloadListener {

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    /** Handed to onNetworkLimit; nothing limits the network here, so it is never called. */
    interface NetworkLimitCallback {
    }
}
