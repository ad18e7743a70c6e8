/*
 * Single shared holder of remote-call state: a ready flag, pending callbacks keyed by token, and a
 * counter for issuing tokens.
 */
package com.alibaba.ariver.commonability.core.ipc;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RVRemoteContext {

    public static final RVRemoteContext INSTANCE = new RVRemoteContext();

    public static transient volatile IpChange $ipChange;

    public final AtomicBoolean remoteReady = new AtomicBoolean();


    /**
     * Concurrent, so entries can be added and removed from different threads.
     */
    public final Map<Long, RemoteCallback> remoteCallbackMap = new ConcurrentHashMap<>();
    public final AtomicLong remoteTokenCounter = new AtomicLong();

    private RVRemoteContext() {}
}
