/*
 * Runs when the download task reports: the task's result decides between reporting the download
 * error and extracting the temp file into the directory. Each outcome passes its own code to
 * access$4600: sdk_ucm_f for a failed download, sdk_ucm_s for a good extract, sdk_ucm_e for a
 * failed extract.
 */
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * The end of UCMCoreDownloader's download: extracts the downloaded archive into the directory, then tells
 * after_unzip and the result callback (the directory on success, the error otherwise), and frees the slot for the
 * next task.
 */
final class b implements ValueCallback<Downloader.TaskResult> {

    private final String url;
    private final Context context;
    private final String directory;
    private final ValueCallback<Void> afterUnzip;
    private final ValueCallback<String> resultCallback;
    private final ValueCallback<String> progressCallback;

    b(String url, Context context, String directory, ValueCallback<Void> afterUnzip,
            ValueCallback<String> resultCallback, ValueCallback<String> progressCallback) {
        this.url = url;
        this.context = context;
        this.directory = directory;
        this.afterUnzip = afterUnzip;
        this.resultCallback = resultCallback;
        this.progressCallback = progressCallback;
    }

    @Override
    public void onReceiveValue(Downloader.TaskResult value) {
        // Called first, before the result is read, so it happens on failure and success alike.
        UCMCoreDownloader.access$5300();
        if (!value.getResult()) {
            UCMCoreDownloader.access$4600("sdk_ucm_f");
            if (resultCallback != null) {
                resultCallback.onReceiveValue("download failed: " + url + " " + value.getMessage());
            }
            return;
        }
        try {
            if (progressCallback != null) {
                progressCallback.onReceiveValue("extracting");
            }
            // Extraction runs on the callback's thread. The temp file is deleted only after
            // extraction returns, so a failed extract leaves the file in place and skips
            // afterUnzip.
            UCMCoreDownloader.access$4000(context, value.getTempFile(), directory);
            value.getTempFile().delete();
            if (afterUnzip != null) {
                afterUnzip.onReceiveValue(null);
            }
            UCMCoreDownloader.access$4600("sdk_ucm_s");
            if (resultCallback != null) {
                resultCallback.onReceiveValue(directory);
            }
        } catch (Exception e) {
            UCMCoreDownloader.access$4600("sdk_ucm_e");
            if (resultCallback != null) {
                resultCallback.onReceiveValue("extract failed: " + e);
            }
        }
    }
}
