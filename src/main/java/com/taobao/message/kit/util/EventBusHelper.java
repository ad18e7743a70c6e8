/*
 * Lazily builds one process-wide EventBus configured with a shared cached thread pool and returns
 * that same instance to every caller.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.eventbus.EventBus;
import com.taobao.message.kit.eventbus.meta.SubscriberInfoIndex;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusHelper {
    public static transient volatile IpChange $ipChange;
    public static final String MSG_TAOBAO_INDEX = "com.taobao.message.kit.EventBusIndexMsgTaobao";
    private static volatile EventBus eventBus;
    private static final ExecutorService exeutor = Executors.newCachedThreadPool();
    private static final String TAG = "EventBusHelper";

    public static EventBus getEventBusInstance() {
        if (eventBus == null) {
            // Double-checked locking on the volatile field; the lock object is the
            // SaturativeExecutor class, so it is shared with any other code that synchronizes on
            // that class.
            synchronized (SaturativeExecutor.class) {
                if (eventBus == null) {
                    try {
                        // The subscriber index is loaded by reflection. If loading or
                        // instantiating it fails, the bus is built without an index and the error
                        // is logged.
                        eventBus = EventBus.builder().executorService(exeutor)
                            .addIndex((SubscriberInfoIndex)Class.forName(MSG_TAOBAO_INDEX).newInstance()).build();
                    } catch (Exception e) {
                        eventBus = EventBus.builder().executorService(exeutor).build();
                        e.printStackTrace();
                        MessageLog.e(TAG, e.getMessage());
                    }
                }
            }
        }
        return eventBus;
    }
}
