/*
 * Times resource loads for the IDE panel. Each request records its send time keyed by url, and the
 * matching response removes that time and hands it, together with the response data, to
 * IDEPanelUtils.sendResourceData.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCollectorExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private static final String TAG = ResourceCollectorExtension.class.getSimpleName();

    /**
     * Pending send times keyed by url; a second request for the same url before its response
     * overwrites the earlier time.
     */
    private Map<String, Long> mResourceMap = new ConcurrentHashMap<>();

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        mResourceMap.clear();

    }

    @Override
    public void onResourceResponse(String url, int statusCode, String mimeType, Map<String, String> headers, long requestTime, long responseTime) {
        RVLogger.d(TAG, "onResourceResponse: " + url + " statusCode: " + statusCode);
        // Removing the entry keeps the map from growing; a response with no recorded request
        // passes 0 in place of the start time.
        Long startTime = mResourceMap.remove(url);
        IDEPanelUtils.sendResourceData(url, statusCode, startTime == null ? 0 : startTime, requestTime, responseTime);
    }

    @Override
    public void onResourceRequest(String url, String method, Map<String, String> headers, long sendRequestTime) {
        RVLogger.d(TAG, "onResourceRequest: " + url);
        // Requests with an empty url are not tracked.
        if (!TextUtils.isEmpty(url))
            mResourceMap.put(url, sendRequestTime);
    }
}
