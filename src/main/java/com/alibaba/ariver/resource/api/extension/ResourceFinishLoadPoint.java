package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point told that a page finished loading a resource, with its size.
 */
public interface ResourceFinishLoadPoint extends Extension {
    void onResourceFinishLoad(Page page, String src, long size, long timeStamp);
}
