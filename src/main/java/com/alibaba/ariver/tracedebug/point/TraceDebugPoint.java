package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Extension point of the trace debugger: the host says which apps may be traced, which of their
 * collectors run, and is told when tracing starts and stops.
 */
public interface TraceDebugPoint extends Extension {
    boolean supportTraceDebug(String appId);

    void onInit(TraceDataReporter reporter, TraceDebugMode mode);

    void onStart(TraceDataReporter reporter, TraceDebugMode mode);

    void onStop();

    boolean disableNativePerfCollector(String appId);

    long getNativePerfCollectorBeatTime();

    long getTinyAppStartupBaseTime();

    boolean filterWebViewResource(String url);

    List<TraceDebugMode> enableDumpTinyPage();

    void onDumpTinyPage(long time, byte[] snapshot, JSONArray domTree);
}
