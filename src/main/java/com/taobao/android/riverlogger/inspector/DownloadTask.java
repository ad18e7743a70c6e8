/*
 * Fetches a URL with an HTTP GET on a background thread and hands the body, or an error text, to a
 * callback. sendRequest is the only way in: the constructor is private, so each task is built
 * there and queued at once on a shared pool. run opens the connection, asks for gzip, and unwraps
 * the stream when the server answers gzip-encoded. It reads the body fully into memory and decodes
 * it as UTF-8. The callback fires exactly once, on the pool thread, after all streams and the
 * connection are released.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class DownloadTask implements Runnable {
    /**
     * Zero core threads plus a SynchronousQueue means a task is never queued: it gets an idle
     * thread or a new one, without upper bound, and idle threads exit after 3 seconds.
     */
    private static final ExecutorService _taskQueue = new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            3, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // The hash of the runnable only distinguishes thread names; it is not unique.
                    return new Thread(r, "RiverLogger.Download_" + r.hashCode());
                }
            }
    );
    private final String _url;
    private final FinishedCallback _callback;

    private DownloadTask(String url, FinishedCallback callback) {
        _url = url;
        _callback = callback;
    }

    public interface FinishedCallback {
        void finished(boolean success, @Nullable String message);
    }

    /**
     * Returns immediately; the callback runs later on a pool thread, not the caller's.
     */
    public static void sendRequest(@NonNull String url, @NonNull FinishedCallback callback) {
        _taskQueue.execute(new DownloadTask(url, callback));
    }

    @Override
    public void run() {
        boolean success = false;
        String responseMessage = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
        HttpURLConnection connection = null;
        try {
            // Download the URL contents, unzipping gzip-encoded responses
            connection = (HttpURLConnection) new URL(_url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // Only 200 counts as success; any other code, including 204 or 206, reports failure
            // with a message such as "status code 404".
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                if (TextUtils.equals("gzip", connection.getHeaderField("Content-Encoding"))) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                byte[] buffer = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                responseMessage = outputStream.toString("utf-8");
                success = true;
            } else {
                responseMessage = "status code " + statusCode;
            }
        } catch (Exception ex) {
            // Any failure, from a malformed URL to a broken gzip stream, becomes a false result
            // carrying the exception text.
            responseMessage = ex.toString();
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (Exception ignore) { }
            }
            try {
                outputStream.close();
            } catch (IOException ignore) { }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called outside the try, so an exception thrown by the callback itself is not caught
        // here.
        _callback.finished(success, responseMessage);
    }
}
