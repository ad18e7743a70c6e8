/*
 * Holds one shared scheduled thread pool with four core threads, created together with the lazily
 * built singleton, reached through getInstance and then getExecutorService. Each method first
 * checks the static $ipChange field, and when it holds an IpChange it returns the result of
 * ipc$dispatch called with a method signature string instead of running the local body.
 */
package com.taobao.taolive.room.task;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TLiveThreadService {
    public static transient volatile IpChange $ipChange;
    private static final int MAX_CORE_POOL_SIZE = 4;
    private static TLiveThreadService mInstance;
    /**
     * Built when the singleton is constructed, so every caller of getExecutorService on that
     * instance shares these same threads.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(4);

    public static TLiveThreadService getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (TLiveThreadService.class) {
                // The instance is created while holding the class lock, so callers that arrive
                // together on first use all receive the same object.
                if (mInstance == null) {
                    synchronized (TLiveThreadService.class) {
                        mInstance = new TLiveThreadService();
                    }
                }
            }
            return mInstance;
        }
        return (TLiveThreadService) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/task/TLiveThreadService;", new Object[0]);
    }

    public ScheduledExecutorService getExecutorService() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.executorService : (ScheduledExecutorService) ipChange.ipc$dispatch("getExecutorService.()Ljava/util/concurrent/ScheduledExecutorService;", new Object[]{this});
    }

    private TLiveThreadService() {
    }
}
