/*
 * Forwards JavaScript errors from both the worker and the JS engine to the trace reporter. Both
 * callbacks share one path that wraps the error text and page url in JSON and sends it as a script
 * trace record; the lifecycle hooks do nothing.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;

/**
 * 拦截Worker/JSEngine抛出的JsError，并通过TraceDataReporter上报
 */
public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {

    /**
     * Used unconditionally when sending, so it must be given non-null.
     */
    private TraceDataReporter mReporter;

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void onWorkerErrorIntercept(String url, String err) {
        // 透传worker异常
        sendError(url, err);
    }

    @Override
    public void onJsEngineErrorIntercept(String url, String err) {
        // 透传AppService异常
        sendError(url, err);
    }

    /**
     * worker和appservice的错误处理逻辑一样 写成公用的方法了
     */
    private void sendError(String url, String err) {
        JSONObject errInfo = new JSONObject();
        errInfo.put("message", err);
        errInfo.put("page", url);
        // Record kind "J", category "SCRIPT" and an empty first field; the time is when the error
        // is intercepted here.
        TraceDataBean bean = TraceDataBean.obtain("", "J", "SCRIPT", System.currentTimeMillis(), errInfo.toJSONString());
        mReporter.sendTraceData(bean);
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onInitialized() {
        // do nothing
    }
}
