/*
 * Runs one HTTP download on the calling thread and writes it into a temp file; a resumable task
 * continues from the cached file's length with a Range request. The status field is the shared
 * control: pause and abort, called from other threads, change it and the copy loop stops. A paused
 * task keeps its cache and skips the result callback; every other end deletes the cache and calls
 * the result callback once.
 */
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of Downloader: fetches the url into a temp file (appending to the cached temp file when it may be
 * resumed), tells the progress callback as bytes come in and the result callback once at the end.
 */
final class a_2 implements Downloader.TaskResult {

    private final boolean appendable;
    private final Downloader.CachedTask cache;
    private final String url;
    private final ValueCallback<Downloader.TaskProgress> progressCallback;
    private final ValueCallback<Downloader.TaskResult> resultCallback;

    /**
     * Volatile so that a pause or abort made on another thread is seen by the copy loop in run.
     */
    private volatile int status = STATUS_NEW_CREATED;
    private File tempFile;
    private int currentPosition;
    private int totalSize;
    private int retryTime;
    private String message;
    private boolean result;

    a_2(boolean appendable, Downloader.CachedTask cache, String url,
            ValueCallback<Downloader.TaskProgress> progressCallback, ValueCallback<Downloader.TaskResult> resultCallback) {
        this.appendable = appendable;
        this.cache = cache;
        this.url = url;
        this.progressCallback = progressCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The task stays listed in runningTasks under its url only while run executes; the finally
        // removes it whatever the outcome.
        Downloader.runningTasks.put(url, this);
        status = STATUS_DOWNLOADING;
        HttpURLConnection conn = null;
        try {
            if (appendable) {
                tempFile = cache.getTempFile2();
                // Resuming starts after the bytes already in the cached temp file, and counts one
                // more retry than the cache recorded.
                currentPosition = (int) tempFile.length();
                retryTime = cache.getRetryTime2() + 1;
            } else {
                tempFile = File.createTempFile("down_", ".tmp");
                currentPosition = 0;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (currentPosition > 0) {
                conn.setRequestProperty("Range", "bytes=" + currentPosition + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new Exception("HTTP " + code);
            }
            // Only a 206 answer honours the Range, so its bytes are appended; a 200 sends the
            // whole body, so the position goes back to 0 and the file is overwritten.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                currentPosition = 0;
            }
            // Example: 1000 cached bytes and a 206 with content length 4000 give a totalSize of
            // 5000. An unknown length of -1 counts as 0, so totalSize is then just the starting
            // position.
            totalSize = currentPosition + Math.max(conn.getContentLength(), 0);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tempFile, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // The status is checked before each read, so a pause or abort stops the copy
                // before the next buffer is read.
                while (status == STATUS_DOWNLOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    currentPosition += n;
                    if (progressCallback != null) {
                        progressCallback.onReceiveValue(this);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A loop ended by pause or abort leaves result false; only a stream read to its end
            // marks the task finished.
            if (status == STATUS_DOWNLOADING) {
                status = STATUS_FINISHED;
                result = true;
            }
        } catch (Exception e) {
            status = STATUS_EXCEPTIONED;
            message = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            Downloader.runningTasks.remove(url);
        }
        // A paused task keeps its cache and partial file so it can resume, and it does not report;
        // a finished, failed or aborted task drops the cache and reports.
        if (status != STATUS_PAUSED) {
            if (cache != null) {
                cache.delete();
            }
            resultCallback.onReceiveValue(this);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void pause() {
        if (status == STATUS_DOWNLOADING) {
            status = STATUS_PAUSED;
        }
    }

    @Override
    public void resume() {
        if (status == STATUS_PAUSED) {
            // Resuming runs run again on a new thread; any status other than paused is ignored.
            new Thread(this).start();
        }
    }

    @Override
    public void abort() {
        // Sets the status whatever it was before; a running copy loop then stops and the result
        // callback reports a result of false.
        status = STATUS_ABORTED;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public File getTempFile() {
        return tempFile;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean getResult() {
        return result;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }
}
