/*
 * Maps each running app's id to its resource context in one process-wide instance; a put with an
 * id already present replaces the old context, put ignores a null id or context, and get and
 * remove return null for a null id.
 */
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resource context of each running app, by app id.
 */
public class ResourceContextManager {
    private static final ResourceContextManager sInstance = new ResourceContextManager();

    private final Map<String, ResourceContext> mContexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return sInstance;
    }

    public ResourceContext get(String appId) {
        return appId == null ? null : mContexts.get(appId);
    }

    public void put(String appId, ResourceContext context) {
        if (appId != null && context != null) {
            mContexts.put(appId, context);
        }
    }

    public ResourceContext remove(String appId) {
        return appId == null ? null : mContexts.remove(appId);
    }
}
