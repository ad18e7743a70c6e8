/*
 * Reports resource requests seen through the perception points as network trace records.
 * onResourceRequest stores a bean keyed only by url with its type, start time and the active
 * page's URI, and onResourceResponse completes it with code, end time, size and headers and sends
 * it immediately, with no separate finish step. Responses with no stored request are logged and
 * dropped; onInitialized clears the map.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现资源请求数据相关的插件点ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint
 */
public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private final static String TAG = "AriverTraceDebug:";
    private App mApp;
    private TraceDataReporter mReporter;
    /**
     * Keyed by url alone, so a second request to the same url replaces the first and its response
     * completes the later one.
     */
    private Map<String, ResourceBean> mRequestMap;

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        this.mRequestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        mRequestMap.clear();
    }

    @Override
    public void onResourceRequest(String src, String type, Map<String, String> header, long timeStamp) {
        ResourceBean request = new ResourceBean();
        request.url = src;
        // Here the type is the request's type argument, not a mime type from response headers.
        request.type = type;
        request.startTime = timeStamp;

        // Uses the page active when the request is seen; with no active page the page url is
        // empty.
        Page page = mApp.getActivePage();
        if (page != null) {
            request.pageUrl = page.getPageURI();
        } else {
            request.pageUrl = "";
        }

        mRequestMap.put(src, request);
    }

    @Override
    public void onResourceResponse(String src, int code, String response, Map<String, String> header, long timeStamp, long size) {

        ResourceBean percetion = mRequestMap.get(src);
        if (percetion == null) {
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }

        percetion.url = src;
        percetion.code = code;
        percetion.endTime = timeStamp;
        percetion.size = size;
        percetion.header = header;

        sendTrace(percetion);
    }

    private void sendTrace(ResourceBean percetion) {

        // The debug point is created anew on each send; urls it filters out are not reported.
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (traceDebugPoint != null && traceDebugPoint.filterWebViewResource(percetion.url)) {
            return;
        }

        JSONObject infoObj = new JSONObject();
        infoObj.put("httpCode", percetion.code);
        infoObj.put("page", percetion.pageUrl);
        infoObj.put("url", percetion.url);
        infoObj.put("type", percetion.type);
        infoObj.put("size", percetion.size);
        infoObj.put("header", percetion.header);

        TraceDataBean bean = TraceDataBean.obtain("", "N", "NET", percetion.startTime, percetion.endTime, infoObj.toJSONString());
        // Same "N"/"NET" record shape as resource capture; the reporter is used without a null
        // check, so it must be non-null.
        mReporter.sendTraceData(bean);
    }

    @Override
    public void onFinalized() {

    }
}
