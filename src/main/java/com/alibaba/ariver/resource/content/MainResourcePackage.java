package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/**
 * The package of the running app itself.
 */
public class MainResourcePackage extends NormalResourcePackage {

    public MainResourcePackage(ResourceContext resourceContext) {
        super(resourceContext == null ? null : resourceContext.getAppId(), resourceContext);
    }
}
