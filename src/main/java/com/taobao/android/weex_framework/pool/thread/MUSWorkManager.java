package com.taobao.android.weex_framework.pool.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of worker threads: acquireThread hands out the least used one (a new one while the pool is not full),
 * releaseThread gives it back.
 */
public class MUSWorkManager {
    private static final int MAX_THREADS = 4;
    private static final MUSWorkManager sInstance = new MUSWorkManager();
    private final List<HandlerThreadEx> threads = new ArrayList<>();

    public static MUSWorkManager getInstance() {
        return sInstance;
    }

    public synchronized HandlerThreadEx acquireThread() {
        HandlerThreadEx best = null;
        for (HandlerThreadEx thread : threads) {
            if (best == null || thread.refCount < best.refCount) {
                best = thread;
            }
        }
        if (best == null || (best.refCount > 0 && threads.size() < MAX_THREADS)) {
            best = new HandlerThreadEx("MUSWorker-" + threads.size());
            threads.add(best);
        }
        best.refCount++;
        return best;
    }

    public synchronized void releaseThread(HandlerThreadEx thread) {
        if (thread != null && thread.refCount > 0) {
            thread.refCount--;
        }
    }
}
