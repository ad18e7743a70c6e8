package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/**
 * Extension point told the answer (status code and headers) a page got for a resource.
 */
public interface ResourceReceivedResponsePoint extends Extension {
    void onResourceResponse(Page page, String src, int statusCode, Map<String, String> header, long timeStamp);
}
