package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The trace debugger of a running app: installed when an app starts in a trace mode, it connects
 * to the IDE and reports the app's trace data through its reporter.
 */
public interface TraceDebugEngine extends Proxiable {
    void install(App app, Bundle params, TraceDebugMode mode);

    void uninstall(App app);

    void init(Page page);

    void initialTraceDebug(Page page, long actionCount);

    boolean isConnected();

    boolean isActive();

    void forceSetWebSocketAddr(String wsAddr);

    TraceDebugMode getDebugMode();

    String getClientType();

    TraceDataReporter getReporter();

    void clearWebViewCache(Page page);
}
