/*
 * Gives static access to a named dispatcher by passing the name straight to DispatcherManager.
 */
package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;

/**
 * The APM's shared lookups.
 */
public class APMContext {

    public static IDispatcher getDispatcher(String name) {
        return DispatcherManager.getDispatcher(name);
    }
}
