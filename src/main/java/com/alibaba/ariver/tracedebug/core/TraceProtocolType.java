/*
 * Enumerates the four trace protocol message types used by trace debugging.
 */
package com.alibaba.ariver.tracedebug.core;

public enum TraceProtocolType {
    traceData,

    autoAudit,

    getDeviceInfo,

    refresh

}
