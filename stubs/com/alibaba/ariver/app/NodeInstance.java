/* Stand-in for the mini-program container's NodeInstance (outside SDK): hands out the ids of container nodes
 * (apps, pages, and views made ahead of their page), unique in the process. */
package com.alibaba.ariver.app;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

public class NodeInstance {
    private static final AtomicLong sNodeId = new AtomicLong(SystemClock.elapsedRealtime() * 1000);

    public static long generateNodeId() {
        return sNodeId.incrementAndGet();
    }
}
