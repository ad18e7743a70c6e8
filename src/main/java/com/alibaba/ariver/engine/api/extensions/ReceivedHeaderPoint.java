package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.List;
import java.util.Map;

/**
 * Extension point told the response headers a page received for a resource.
 */
public interface ReceivedHeaderPoint extends Extension {
    void onReceivedResponseHeader(Map<String, List<String>> headers);
}
