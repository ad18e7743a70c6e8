/*
 * Progress callback for UCMCoreDownloader downloads; it acts only while the verbose flag is set,
 * reading the task's current position and total size.
 */
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

/**
 * UCMCoreDownloader's progress callback: logs the progress when verbose.
 */
final class e implements ValueCallback<Downloader.TaskProgress> {

    @Override
    public void onReceiveValue(Downloader.TaskProgress value) {
        if (UCMCoreDownloader.verbose) {
            new StringBuilder("progress: ").append(value.getCurrentPosition()).append("/").append(value.getTotalSize());
        }
    }
}
