package com.taobao.update;

/**
 * Downloads an update package into a folder, telling its listener the progress and the result.
 */
public interface Downloader {

    void download(String url, String storePath, long size);

    void setListener(OnDownloaderListener listener);

    void cancelDownload();
}
