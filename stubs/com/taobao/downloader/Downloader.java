/* Stand-in for the downloader SDK's Downloader (outside SDK): downloads each item of a request with
 * HttpURLConnection to <fileStorePath>/<name> on a background thread, trying again retryTimes times, and tells the
 * listener on that thread (callers may wait on it from their own thread). */
package com.taobao.downloader;

import android.content.Context;
import android.util.Log;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {

    private static final String TAG = "Downloader";

    private static final Downloader INSTANCE = new Downloader();

    private static volatile Context sContext;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final AtomicInteger taskIds = new AtomicInteger();

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the downloads of the request; returns an id for the task.
     */
    public int download(final DownloadRequest request, final DownloadListener listener) {
        final int taskId = taskIds.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runRequest(request, listener);
            }
        });
        return taskId;
    }

    private void runRequest(DownloadRequest request, DownloadListener listener) {
        List<Item> items = request == null || request.downloadList == null ? new ArrayList<Item>() : request.downloadList;
        String dir = request == null || request.downloadParam == null ? null : request.downloadParam.fileStorePath;
        if (dir == null && sContext != null) {
            dir = sContext.getCacheDir().getAbsolutePath();
        }
        int retryTimes = request == null || request.downloadParam == null ? 0 : Math.max(0, request.downloadParam.retryTimes);
        boolean allSuccess = true;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            String url = item == null ? null : item.url;
            if (url == null || dir == null) {
                allSuccess = false;
                if (listener != null) {
                    listener.onDownloadError(url, -1, url == null ? "no url" : "no fileStorePath");
                }
                continue;
            }
            File target = new File(dir, fileName(item));
            if (listener != null) {
                listener.onDownloadStateChange(url, true);
            }
            String error = null;
            for (int attempt = 0; attempt <= retryTimes; attempt++) {
                try {
                    fetch(url, target, listener, i, items.size());
                    error = null;
                    break;
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                    Log.w(TAG, "download " + url + " failed, attempt " + (attempt + 1), e);
                }
            }
            if (listener != null) {
                listener.onDownloadStateChange(url, false);
            }
            if (error == null) {
                if (listener != null) {
                    listener.onDownloadFinish(url, target.getAbsolutePath());
                }
            } else {
                allSuccess = false;
                if (listener != null) {
                    listener.onDownloadError(url, -2, error);
                }
            }
        }
        if (listener != null) {
            listener.onFinish(allSuccess);
        }
    }

    // e.g. "http://h/a/b.zip?x=1" gives "b.zip"
    private static String fileName(Item item) {
        if (item.name != null && item.name.length() > 0) {
            return item.name;
        }
        String path = item.url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download" : name;
    }

    private static void fetch(String url, File target, DownloadListener listener, int index, int count) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        File tmp = new File(target.getAbsolutePath() + ".part");
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("cannot make " + parent);
            }
            long total = conn.getContentLength();
            long read = 0;
            int lastProgress = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    if (listener != null && total > 0) {
                        int progress = (int) ((index * 100L + read * 100L / total) / count);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloadProgress(progress);
                        }
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            conn.disconnect();
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
