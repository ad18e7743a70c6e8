package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/**
 * Told of every resource request a page sends (url, method, headers, send time), for tools that
 * watch the page's loading.
 */
public interface ResourcePerceptionRequestPoint extends Extension {
    void onResourceRequest(String url, String method, Map<String, String> headers, long sendRequestTime);
}
