/*
 * Captures page resource loads and reports each as a network trace record. A request is stored in
 * a concurrent map under the key "pageURI|url"; the response and finish-load callbacks rebuild the
 * same key from their page and url and fill in code, headers, mime type, size and end time. A
 * record is sent once both response and finish have arrived with a code of at most 400, or at once
 * on a response above 400. onInitialized clears the map; sending does not remove entries.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCaptureExtension implements ResourceFinishLoadPoint, ResourceInterceptRequestPoint,
        ResourceReceivedResponsePoint {

    private static final String TAG = "AriverTraceDebug:" + ResourceCaptureExtension.class.getSimpleName();

    private App mApp;

    private TraceDataReporter mReporter;

    /**
     * Example key: page "pages/index" and url "a.js" give "pages/index|a.js"; a second request
     * with the same key replaces the first.
     */
    private Map<String, ResourceBean> mRequestMap;

    private TraceDebugPoint mTraceDebugPoint;

    public ResourceCaptureExtension(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        this.mRequestMap = new ConcurrentHashMap<>();
        // Created once here for the app node and reused to drop urls it filters out.
        this.mTraceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
    }

    @Override
    public void shouldInterceptRequest(Page page, String src, String type, Map<String, String> header, long timeStamp) {

        if (mReporter != null && mRequestMap != null) {
            // Requests without a page are not stored, so their later response and finish lookups
            // miss and nothing is sent.
            if (page != null) {
                RVLogger.d(TAG, "shouldInterceptRequest: page: " +
                        page + ", url: " + src + ", method: " + type + ", headers: " + header
                        + ", timeStamp: " + timeStamp + ", ");

                ResourceBean request = new ResourceBean();
                request.url = src;
                request.startTime = timeStamp;
                request.pageUrl = page.getPageURI();

                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(request.pageUrl)
                        .append("|")
                        .append(request.url);

                mRequestMap.put(keyBuilder.toString(), request);
            }
        }
    }

    @Override
    public void onResourceResponse(Page page, String src, int statusCode, Map<String, String> header, long timeStamp) {
        if (mReporter != null && mRequestMap != null && page != null) {
            RVLogger.d(TAG, "onResourceResponse: page: " + page + ", url: " + src +
                    ", statusCode: " + statusCode + ", headers: " + header + ", timeStamp: " + timeStamp);

            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(page.getPageURI())
                    .append("|")
                    .append(src);

            ResourceBean request = mRequestMap.get(keyBuilder.toString());
            if (request != null) {
                request.code = statusCode;
                request.header = header;
                // Mime type is read from the header key "mimetype" and stays null when no headers
                // arrive.
                request.type = header != null ? header.get("mimetype") : null;
                request.responseFlag = true;

                // Codes above 400 are sent right away with size 0 and the response time as end
                // time; for example a 404 is sent here and, when finish later arrives, its code
                // check fails so it is not sent twice. A code of exactly 400 takes the normal
                // path.
                if (request.code > 400 ) {
                    request.endTime = timeStamp;
                    request.size = 0;
                    sendTrace(request);
                } else if (request.responseFlag && request.finishFlag) {
                    sendTrace(request);
                }
            }
        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String src, long size, long timeStamp) {
        if (mReporter != null && mRequestMap != null && page != null) {
            RVLogger.d(TAG, "onResourceFinishLoad: page: " + page + ", url: " + src +
                    ", size: " + size + ", timeStamp: " + timeStamp);

            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(page.getPageURI())
                    .append("|")
                    .append(src);

            ResourceBean request = mRequestMap.get(keyBuilder.toString());
            if (request != null) {
                request.size = size;
                request.endTime = timeStamp;
                request.finishFlag = true;

                // The code check keeps error responses, already sent on response, from being sent
                // again.
                if (request.responseFlag && request.finishFlag && request.code <= 400) {
                    sendTrace(request);
                }
            }
        }
    }

    @Override
    public void onInitialized() {
        mRequestMap.clear();
    }

    private void sendTrace(ResourceBean request) {

        // Urls the debug point filters out are dropped before any payload is built.
        if (mTraceDebugPoint != null && mTraceDebugPoint.filterWebViewResource(request.url)) {
            return;
        }

        JSONObject infoObj = new JSONObject();
        infoObj.put("httpCode", request.code);
        infoObj.put("page", request.pageUrl);
        infoObj.put("url", request.url);
        infoObj.put("type", request.type);
        infoObj.put("size", request.size);
        infoObj.put("header", request.header);

        // Record kind "N", category "NET", spanning request start to end time.
        TraceDataBean bean = TraceDataBean.obtain("", "N", "NET", request.startTime, request.endTime, infoObj.toJSONString());
        RVLogger.d(TAG, "sendTrace: " + infoObj.toJSONString());
        if (mReporter != null) {
            mReporter.sendTraceData(bean);
        }
    }

    @Override
    public void onFinalized() {

    }
}
