package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The packages every app shares (the framework package): kept by id, read when they join the
 * pool, and searched in turn for a file.
 */
public class GlobalPackagePool {
    private static final GlobalPackagePool sInstance = new GlobalPackagePool();

    private final Map<String, ResourcePackage> mPackages = new ConcurrentHashMap<>();

    public static GlobalPackagePool getInstance() {
        return sInstance;
    }

    public ResourcePackage getPackage(String appId) {
        return appId == null ? null : mPackages.get(appId);
    }

    /** Adds (or replaces) the package under its id and reads its files. */
    public void add(ResourcePackage resourcePackage) {
        if (resourcePackage == null || resourcePackage.appId() == null) {
            return;
        }
        mPackages.put(resourcePackage.appId(), resourcePackage);
        resourcePackage.setup(false);
    }

    public ResourcePackage remove(String appId) {
        return appId == null ? null : mPackages.remove(appId);
    }

    public List<ResourcePackage> getAllPackages() {
        return new ArrayList<>(mPackages.values());
    }

    /** The file from the first shared package that has it. */
    public Resource get(ResourceQuery query) {
        for (ResourcePackage resourcePackage : mPackages.values()) {
            Resource resource = resourcePackage.get(query);
            if (resource != null) {
                return resource;
            }
        }
        return null;
    }

    public void clear() {
        mPackages.clear();
    }
}
