/*
 * Runs a background loop that drains queued messages and trace batches into a TraceDebugWSChannel.
 * Callers set the channel, call start to launch a HandlerThread running this object, and feed it
 * through cacheMsg and cacheTrace; after stop, both methods ignore their input. Each pass waits
 * until the channel reports CONNECTED, sends plain messages before trace batches, then sleeps 300
 * ms and posts itself again.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class TraceDataCachePool implements Runnable{

    private static final String TAG = "TraceDataCacheSend";
    private TraceDataCache traceDataCache = new TraceDataCache();
    private HandlerThread thread;
    private Handler handler;
    private TraceDebugWSChannel mChannel;
    private Queue<String> msgCache = new LinkedBlockingDeque<>();
    /**
     * Set by stop and cleared by start; while it is true, incoming messages and traces are dropped
     * rather than queued.
     */
    private boolean hasUsed = false;

    public void setChannel(TraceDebugWSChannel channel) {
        this.mChannel = channel;
    }

    public void start() {
        thread = new HandlerThread("TraceDataCachePool");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this);
        hasUsed = false;
    }

    public void stop() {
        thread.quit();
        handler.removeCallbacks(this);
        hasUsed = true;
    }

    public void cacheMsg(String msg) {
        if (!hasUsed) {
            msgCache.add(msg);
        }
    }

    public void cacheTrace(String traceStr) {
        if (!hasUsed) {
            traceDataCache.putCache(traceStr);
        }
    }

    /**
     * Moves pending traces into a batch only while connected, so the next pass of run can send
     * them.
     */
    public void forceCache() {
        TraceDebugWSChannel channel = mChannel;
        if (channel != null && channel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            // 强制上报缓存对象
            traceDataCache.forceCache();
        }
    }

    @Override
    public void run() {
        TraceDebugWSChannel channel = mChannel;
        // Until a channel is set and connected nothing is sent and data keeps piling up; the pass
        // sleeps and retries.
        if (channel == null || channel.getStatus() != TraceDebugWSChannelStatus.CONNECTED) {
            try{
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(this);
            return;
        }
        // Messages from cacheMsg go out ahead of the trace batches drained in the same pass.
        while (!msgCache.isEmpty()) {
            String msg = msgCache.poll();
            if (mChannel != null) {
                RVLogger.d(TAG,msg);
                mChannel.sendMessage(msg);
            }
        }
        while (!traceDataCache.isEmpty()) {
            String traceStr = traceDataCache.takenCache();
            if (mChannel != null) {
                RVLogger.d(TAG,traceStr);
                mChannel.sendMessage(traceStr);
            }
        }

        try{
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.post(this);
    }
}
