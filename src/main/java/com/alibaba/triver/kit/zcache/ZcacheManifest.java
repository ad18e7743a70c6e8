/*
 * Declares the ZCache integration to the container by supplying lazily built implementations for
 * three proxy interfaces and one extension entry, and returns nothing for every other manifest
 * slot. The resource manager proxy combines a primary ZCache resource manager with a fallback one.
 * The plugin resource manager wraps a ZCache delegate, and the ZCache proxy itself is a
 * ZCacheProxy. The extension entry binds ZCacheProxyImpl to the ZCachePointRemote interface, which
 * is the point ZCacheProxy resolves for its remote calls.
 */
package com.alibaba.triver.kit.zcache;

import androidx.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.zcache.ipc.ZCacheProxy;
import com.alibaba.triver.kit.zcache.resource.TriverPluginResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCacheFallbackResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCachePluginResourceDelegateImpl;
import com.alibaba.triver.kit.zcache.resource.ZCacheProxyImpl;
import com.alibaba.triver.kit.zcache.resource.ZCacheResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZcacheManifest implements RVManifest, Serializable  {
    @Override
    public List<IProxyManifest> getProxies() {

        // A fresh list is built on every call. Each entry pairs an interface with a getter, so no
        // implementation is constructed until that getter's get() runs.
        List<IProxyManifest> proxies = new ArrayList<>();

        proxies.add(new LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>(){
            @Override
            public RVResourceManager get() {
                TriverResourceManager resourceManager = new TriverResourceManager();
                // Both the ZCache-backed manager and the fallback manager are set before the
                // instance is returned, so it is never handed out unconfigured.
                resourceManager.setZcacheProxy(new ZCacheResourceManager(), new ZCacheFallbackResourceManager());
                return resourceManager;
            }
        }));

        proxies.add(new LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                return new TriverPluginResourceManager(new ZCachePluginResourceDelegateImpl());
            }
        }));

        proxies.add(new LazyProxyManifest(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                return new ZCacheProxy();
            }
        }));

        return proxies;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Returns an empty list rather than null, unlike the remaining optional slots below.
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> embeds = new ArrayList<>();

        // Registers the extension under the name ZCache, with ZCacheProxyImpl as the implementing
        // class and the remote ZCache point as its single extension interface, both passed by
        // class name.
        embeds.add(new ExtensionMetaInfo("ZCache",
                ZCacheProxyImpl.class.getName(), Collections.singletonList(IZCacheProxy.ZCachePointRemote.class.getName())));

        return embeds;
    }

    @Override
    public AccessController getAccessController() {
        // This and each later getter returns null, so the manifest contributes no access
        // controller, updater rules, bridge DSLs, embed views, remote controller or service beans.
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }
}
