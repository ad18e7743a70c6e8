/*
 * JSAPI handlers that page script calls to start tracing, push trace records and ask for a page
 * dump. Each handler acts only while the engine reports itself active. postMethodTrace forwards
 * plain strings to the reporter. A "CMD,DUMP,<json>" string instead starts a DumpTask on a
 * background executor, which retries until a screenshot is available and hands it with the dump
 * details to the app's TraceDebugPoint.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.utils.DumpUtil;
import com.alibaba.fastjson.JSONArray;

public class TraceDebugBridgeExtension implements BridgeExtension {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugBridgeExtension.class.getSimpleName();

    @ActionFilter
    public void initialTraceDebug(@BindingNode(Page.class) Page page,
                                  @BindingParam(value = "isTraceDebug") boolean isTraceDebug,
                                  @BindingParam(value = "isNetDebug") boolean isNetDebug,
                                  @BindingParam(value = "starttime") long start) {
        final TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        // A call with only isExperienceDebug set cannot pass this check, because that flag is not
        // a parameter here.
        if (traceDebugEngine.isActive() && (isTraceDebug || isNetDebug)) {
            RVLogger.d(TAG, "handle jsapi initialTraceDebug: isTraceDebug:" + isTraceDebug + " isNetDebug:" + isNetDebug
                    + " starttime:" + start);
            traceDebugEngine.initialTraceDebug(page, start);
        }
    }

    @ActionFilter
    public void postMethodTrace(@BindingNode(App.class) App app,
                                @BindingNode(Page.class) Page page,
                                @BindingParam(value = "data") String data) {
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        if (traceDebugEngine.isActive()) {
            RVLogger.d(TAG, "handle jsapi postMethodTrace: " + data);
            // Expected form is "CMD,DUMP,<json>": "CMD,DUMP,{}" yields cmdData "DUMP,{}" and then
            // dumpJsonStr "{}". If a comma is missing, indexOf returns -1 and substring(0) keeps
            // the whole string.
            if (data.startsWith("CMD")) {
                TraceDebugPoint traceDebuggable = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
                String cmdData = data.substring(data.indexOf(",") + 1);
                if (cmdData.startsWith("DUMP")) {
                    // A dump is allowed only when the engine's current debug mode is in the set
                    // that the extension enables.
                    if (traceDebuggable != null && traceDebuggable.enableDumpTinyPage().contains(traceDebugEngine.getDebugMode())) {
                        String dumpJsonStr = cmdData.substring(cmdData.indexOf(",") + 1);
                        ExecutorUtils.execute(ExecutorType.URGENT, new DumpTask(app, page, dumpJsonStr, traceDebuggable));
                    }
                }
            } else {
                // Anything not starting with "CMD" is passed through to the reporter unparsed.
                traceDebugEngine.getReporter().sendTraceData(data);
            }
        }
    }

    public class DumpTask implements Runnable {
        public App app;
        public Page page;
        public String content;
        public TraceDebugPoint point;

        private DumpTask(App app, Page page, String content, TraceDebugPoint traceDebuggable) {
            this.app = app;
            this.page = page;
            this.content = content;
            this.point = traceDebuggable;
        }

        @Override
        public void run() {
            // The loop repeats until screenshot bytes are non-null or five seconds pass. The
            // deadline is checked after each attempt, so at least one attempt always runs. It
            // sleeps 100 ms only when bytes are null. After an exception it retries without
            // sleeping. Details are recomputed on every attempt, and the callback receives the
            // task's start time, not the capture time.
            long startTime = System.currentTimeMillis();
            long timeout = startTime + 5 * 1000;
            while (true) {
                try {
                    JSONArray details = DumpUtil.dumpInfo(app, page, content, fetchWebViewTop(page));
                    byte[] bytes = DumpUtil.dumpScreenshotBytes(app);
                    if (bytes != null) {
                        point.onDumpTinyPage(startTime, bytes, details);
                        break;
                    } else {
                        Thread.sleep(100);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (System.currentTimeMillis() >= timeout) {
                    break;
                }
            }
        }
    }

    /**
     * 页面的上边距
     */
    public int fetchWebViewTop(Page page) {
        // Stays 0 when the page has no page context.
        int top = 0;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            top = pageContext.getPageContainer().getView().getTop();
        }
        return top;
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

}
