package com.taobao.tao.log.realtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.update.CommandInfo;

/**
 * When the real-time upload (the server's command 11) runs and how it batches: a batch goes once it holds
 * maxSize characters or maxCount logs, or interval ms have passed; on wifi only when the command asks so.
 */
public class RealTimeUploadController {
    private static final RealTimeUploadController INSTANCE = new RealTimeUploadController();

    private volatile boolean stopped = true;
    private CommandInfo params;
    private boolean wifiOnly;
    private int maxSize = 4096;
    private int maxCount = 10;
    private long interval = 5000;
    private int retryTimes = 3;

    public static RealTimeUploadController getInstance() {
        return INSTANCE;
    }

    /** Starts uploading for the command; a limit of 0 or less keeps the current one. */
    public synchronized void start(CommandInfo params, boolean wifiOnly, int maxSize, int maxCount, long interval) {
        this.params = params;
        this.wifiOnly = wifiOnly;
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
        if (interval > 0) {
            this.interval = interval;
        }
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }

    public CommandInfo getParams() {
        return params;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public boolean isFitToUpload(int size, int count, long elapsed) {
        return size >= maxSize || count >= maxCount || elapsed >= interval;
    }

    /** A connection, and wifi when the command asked for it. */
    public boolean isSatisfyNetworkCondition() {
        Context context = TLogInitializer.getContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
