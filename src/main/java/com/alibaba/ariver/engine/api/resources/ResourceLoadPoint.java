package com.alibaba.ariver.engine.api.resources;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point asked for the resource behind a url: the first extension that answers with a
 * resource serves it, null lets the request go to the network.
 */
public interface ResourceLoadPoint extends Extension {
    Resource load(ResourceLoadContext context);

    Resource loadGlobalResource(String url);
}
