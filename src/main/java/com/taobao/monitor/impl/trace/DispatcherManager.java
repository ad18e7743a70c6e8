package com.taobao.monitor.impl.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * The dispatchers by name. The window event, frame rate, block and GC dispatchers are there from
 * the start.
 */
public class DispatcherManager {

    private static final Map<String, IDispatcher> dispatchers = new HashMap<>();

    static {
        dispatchers.put("WINDOW_EVENT_DISPATCHER", new WindowEventDispatcher());
        dispatchers.put("ACTIVITY_FPS_DISPATCHER", new FPSDispatcher());
        dispatchers.put("BLOCK_DISPATCHER", new BlockDispatcher());
        dispatchers.put("APPLICATION_GC_DISPATCHER", new ApplicationGCDispatcher());
    }

    public static synchronized void addDispatcher(String name, IDispatcher dispatcher) {
        dispatchers.put(name, dispatcher);
    }

    public static synchronized IDispatcher getDispatcher(String name) {
        return dispatchers.get(name);
    }

    /**
     * True for a missing dispatcher or one nobody listens to, so that no event is built for it.
     */
    public static boolean isEmpty(AbsDispatcher<?> dispatcher) {
        return dispatcher == null || !dispatcher.hasListener();
    }
}
