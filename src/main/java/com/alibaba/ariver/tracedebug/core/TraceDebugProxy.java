package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The host's say in trace debugging: which debug types it supports, and for which apps the
 * default native performance collector stays off.
 */
public interface TraceDebugProxy extends Proxiable {
    boolean supportTraceDebug(String type);

    boolean disableDefaultNativePerfCollector(String appId);
}
