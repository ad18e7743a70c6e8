package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/**
 * Extension point told each resource request a page makes, with its type and headers.
 */
public interface ResourceInterceptRequestPoint extends Extension {
    void shouldInterceptRequest(Page page, String src, String type, Map<String, String> header, long timeStamp);
}
