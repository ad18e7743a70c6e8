/*
 * Buffers trace strings and groups them into batches for sending. putCache appends to the current
 * buffer and, off the main thread, swaps it into the sendList queue; forceCache does the same swap
 * from any thread. A consumer checks isEmpty and calls takenCache to wrap the oldest batch in a
 * JSON message of type traceData.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataCache {

    /**
     * Replaced rather than cleared on each swap, so a batch in sendList keeps its entries;
     * volatile lets other threads see the new buffer.
     */
    private volatile LinkedBlockingQueue<String> traceCache = new LinkedBlockingQueue<>();
    private Queue<LinkedBlockingQueue<String>> sendList;
    private final ReentrantLock dataLock;
    private Looper mainLooper;
    /**
     * With a threshold of 0, any buffer holding at least one entry qualifies for a swap.
     */
    private static final int THRESHOLD_MAX_SIZE = 0;

    public TraceDataCache() {
        dataLock = new ReentrantLock(true);
        sendList = new LinkedBlockingDeque<>();
        mainLooper = Looper.getMainLooper();
    }

    public boolean isEmpty() {
        return sendList.isEmpty();
    }

    public String takenCache() {
        // If sendList is empty, poll gives null and the message carries null data, so callers
        // check isEmpty first.
        LinkedBlockingQueue<String> poll = sendList.poll();
        JSONObject object = new JSONObject();
        object.put("type", "traceData");
        object.put("data", poll);
        return object.toJSONString();
    }

    public void forceCache() {
        if (traceCache.size() > THRESHOLD_MAX_SIZE) {
            try {
                dataLock.lock();
                LinkedBlockingQueue<String> needSend = traceCache;
                traceCache = new LinkedBlockingQueue<>();
                sendList.add(needSend);
            } finally {
                if (dataLock.isHeldByCurrentThread()) {
                    dataLock.unlock();
                }
            }
        }
    }

    public void putCache(String traceStr) {
        dataLock.lock();
        try {
            traceCache.add(traceStr);
        } finally {
            dataLock.unlock();
        }
        // On the main thread, entries only accumulate until a background putCache or forceCache
        // moves them.
        if (Looper.myLooper() != mainLooper) {
            if (traceCache.size() > THRESHOLD_MAX_SIZE) {
                // tryLock keeps producers from waiting to move the buffer. If another thread holds
                // the lock, this entry goes out with a later buffer.
                if (dataLock.tryLock()) {
                    try {
                        LinkedBlockingQueue<String> needSend = traceCache;
                        traceCache = new LinkedBlockingQueue<>();
                        sendList.add(needSend);
                    } finally {
                        if (dataLock.isHeldByCurrentThread()) {
                            dataLock.unlock();
                        }
                    }
                }
            }
        }
    }
}
