/*
 * Keeps one package per id for the whole process in a single shared instance; adding a package
 * whose id is already present replaces the earlier one, and null ids are ignored on every call
 * because the concurrent map rejects them.
 */
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The packages of running apps and their plugins, by id, as they are loaded.
 */
public class ResourcePackagePool {
    private static final ResourcePackagePool sInstance = new ResourcePackagePool();

    private final Map<String, ResourcePackage> mPackages = new ConcurrentHashMap<>();

    public static ResourcePackagePool getInstance() {
        return sInstance;
    }

    public ResourcePackage getPackage(String appId) {
        return appId == null ? null : mPackages.get(appId);
    }

    public void add(ResourcePackage resourcePackage) {
        if (resourcePackage != null && resourcePackage.appId() != null) {
            mPackages.put(resourcePackage.appId(), resourcePackage);
        }
    }

    public ResourcePackage remove(String appId) {
        return appId == null ? null : mPackages.remove(appId);
    }
}
