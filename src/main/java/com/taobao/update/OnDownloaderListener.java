/*
 * Gets a download's progress, an error code with its message, or the finished file's path.
 */
package com.taobao.update;

public interface OnDownloaderListener {

    /** progress in percent, 0 to 100 */
    void onDownloadProgress(int progress);

    void onDownloadError(int errorCode, String message);

    void onDownloadFinsh(String filePath);
}
