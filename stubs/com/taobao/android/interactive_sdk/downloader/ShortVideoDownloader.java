/* Stand-in for the interactive SDK's video downloader (outside SDK): fetches the video with HttpURLConnection into the
 * app's external Movies folder on a worker thread and reports progress and the result to the registered listener on the
 * main thread. */
package com.taobao.android.interactive_sdk.downloader;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.interactive_sdk.utils.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ShortVideoDownloader {

    public interface Listener {
        void onDownloadProgress(long videoId, int percent);

        void onDownloadFinish(long videoId, Error e);
    }

    public static class Error {
        public final String message;

        public Error(String message) {
            this.message = message;
        }
    }

    private static ShortVideoDownloader sInstance;

    private final Map<Long, Listener> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ShortVideoDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new ShortVideoDownloader();
        }
        return sInstance;
    }

    public void register(long videoId, Listener listener) {
        mListeners.put(videoId, listener);
    }

    public void unregister(long videoId) {
        mListeners.remove(videoId);
    }

    /** Starts the download; returns the video id, or -1 when it cannot start. */
    public long download(final long videoId, final String url, final String title) {
        if (TextUtils.isEmpty(url) || Globals.getApplication() == null) {
            return -1;
        }
        File dir = Globals.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = Globals.getApplication().getFilesDir();
        }
        final File target = new File(dir, (TextUtils.isEmpty(title) ? String.valueOf(videoId) : title.replaceAll("[\\\\/:*?\"<>|]", "_")) + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[16 * 1024];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                progress(videoId, percent);
                            }
                        }
                    }
                    out.close();
                    in.close();
                    progress(videoId, 100);
                    finish(videoId, null);
                } catch (Exception e) {
                    target.delete();
                    finish(videoId, new Error(String.valueOf(e.getMessage())));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "ShortVideoDownloader").start();
        return videoId;
    }

    private void progress(final long videoId, final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener l = mListeners.get(videoId);
                if (l != null) {
                    l.onDownloadProgress(videoId, percent);
                }
            }
        });
    }

    private void finish(final long videoId, final Error error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener l = mListeners.get(videoId);
                if (l != null) {
                    l.onDownloadFinish(videoId, error);
                }
            }
        });
    }
}
