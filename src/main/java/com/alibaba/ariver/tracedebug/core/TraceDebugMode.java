package com.alibaba.ariver.tracedebug.core;

/**
 * 定义调试模式
 *
 */

public enum TraceDebugMode {
    /**
     * IDE静态代码调试模式
     */
    TRACE_DEBUG,

    /**
     * IDE静态采集网络调试
     */
    NET_DEBUG,

    /**
     * 体验化接入
     */
    EXPERIENCE_DEBUG,

    /**
     * 预留
     */
    NONE
}
