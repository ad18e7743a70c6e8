/* Stand-in for the live SDK's download listener (outside SDK): progress and end of a file download. */
package com.taobao.taolive.sdk.adapter.network;

public interface DownLoadListener {

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String message);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean downloading);

    void onFinish(boolean allSucceeded);
}
