package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point of a mini app's container lifecycle: an embedded app view is being created.
 */
public interface TriverLifecyclePoint extends Extension {
    void onCreate();
}
