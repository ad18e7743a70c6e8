package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point told each answer a page got for a resource.
 */
public interface ResourceResponsePoint extends Extension {
    void onResourceResponse(ResourceResponseInfo info);
}
