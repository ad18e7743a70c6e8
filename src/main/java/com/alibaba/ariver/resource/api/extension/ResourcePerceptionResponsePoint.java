package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/**
 * Told of every resource response a page receives (url, status, mime type, headers, request and
 * response times), for tools that watch the page's loading.
 */
public interface ResourcePerceptionResponsePoint extends Extension {
    void onResourceResponse(String url, int statusCode, String mimeType, Map<String, String> headers, long requestTime, long responseTime);
}
