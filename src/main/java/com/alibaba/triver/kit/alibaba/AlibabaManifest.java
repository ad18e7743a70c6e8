/*
 * Declares the container plug-ins this kit contributes through RVManifest: lazily built proxy
 * implementations, extension metadata, and bridge extensions with their JS API names, while the
 * other manifest hooks return null. Each method, and each anonymous getter, checks its own static
 * $ipChange first; when it is set, the call goes through ipc$dispatch instead of the local body.
 * Proxy implementations are not built while the list is assembled; each LazyGetter creates its
 * object only when get() is called. getProxies also has a side effect: in the main process it
 * initializes AppInfoSyncCenter with the application context read from RVProxy.
 */
package com.alibaba.triver.kit.alibaba;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.extensions.CustomServerMsgExtension;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.jsapi.logging.TRVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.triver.appinfo.core.AppInfoSyncCenter;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.extensions.CustomServerMessageImpl;
import com.alibaba.triver.inside.impl.TriverAppMonitorProxyImpl;
import com.alibaba.triver.kit.alibaba.api.AlibabaPriTitleBarBridge;
import com.alibaba.triver.kit.alibaba.deviceCache.TRSystemInfoCachePoint;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchBridge;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.ImageProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.RVFileAbilityProviderImpl;
import com.alibaba.triver.kit.alibaba.proxy.RemoteLogProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverRVConfigService;
import com.alibaba.triver.kit.alibaba.proxy.TriverTransportImpl;
import com.alibaba.triver.kit.alibaba.proxy.UserInfoExtensionImpl;
import com.alibaba.triver.kit.alibaba.templatesnapshot.TRTemplateSnapshotPointImpl;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.bridge.NewContentBridge;
import com.alibaba.triver.trace.IRemoteLogProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest, Serializable {
    /**
     * Class-wide dispatcher; the anonymous getters inside getProxies each declare their own
     * separate field, so redirecting this one does not affect them.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public List<IProxyManifest> getProxies() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getProxies.()Ljava/util/List;", new Object[]{this});
        }
        // A new list is built on every call, and entries appear in the order they are added below.
        List<IProxyManifest> proxies = new ArrayList<IProxyManifest>();
        // Each entry pairs a service interface with a getter. Construction is deferred to get(),
        // so a constructor that fails only fails when that proxy is first requested, not here.
        proxies.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            // Belongs to this getter alone, so its get() can be redirected independently of the
            // outer manifest.
            public static transient volatile IpChange $ipChange;

            @Override
            public IConfigProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (IConfigProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/triver/kit/api/proxy/IConfigProxy;", new Object[]{this});
                }
                // Creates a new ConfigProxy on each get() call; this getter does no caching of its
                // own.
                return new ConfigProxy();
            }
        }));
        proxies.add(new LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public RVConfigService get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (RVConfigService) ipChange2.ipc$dispatch("get.()Lcom/alibaba/ariver/kernel/common/service/RVConfigService;", new Object[]{this});
                }
                // TriverRVConfigService is the RVConfigService implementation handed out here.
                return new TriverRVConfigService();
            }
        }));
        proxies.add(new LazyProxyManifest(IImageProxy.class, new RVProxy.LazyGetter<IImageProxy>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public IImageProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (IImageProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/triver/kit/api/proxy/IImageProxy;", new Object[]{this});
                }
                return new ImageProxyImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public RVTransportService get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (RVTransportService) ipChange2.ipc$dispatch("get.()Lcom/alibaba/ariver/kernel/common/network/RVTransportService;", new Object[]{this});
                }
                // TriverTransportImpl is the RVTransportService implementation handed out here.
                return new TriverTransportImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(TriverDBProxy.class, new RVProxy.LazyGetter<TriverDBProxy>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public TriverDBProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (TriverDBProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/triver/appinfo/storage/TriverDBProxy;", new Object[]{this});
                }
                // TBDBProxyImpl backs the TriverDBProxy interface from the app-info storage
                // package.
                return new TBDBProxyImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public RVFileAbilityProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (RVFileAbilityProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/ariver/commonability/file/proxy/RVFileAbilityProxy;", new Object[]{this});
                }
                return new RVFileAbilityProviderImpl();
            }
        }));
        // Second entry for RVFileAbilityProxy, with the same implementation class as the entry
        // just above.
        proxies.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public RVFileAbilityProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (RVFileAbilityProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/ariver/commonability/file/proxy/RVFileAbilityProxy;", new Object[]{this});
                }
                return new RVFileAbilityProviderImpl();
            }
        }));

        proxies.add(new LazyProxyManifest(IRemoteLogProxy.class, new RVProxy.LazyGetter<IRemoteLogProxy>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public IRemoteLogProxy get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (IRemoteLogProxy) ipChange2.ipc$dispatch("get.()Lcom/alibaba/triver/trace/IRemoteLogProxy;", new Object[]{this});
                }
                return new RemoteLogProxyImpl();
            }
        }));
        proxies.add(new LazyProxyManifest(TRVMonitor.class, new RVProxy.LazyGetter<TRVMonitor>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public TRVMonitor get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (TRVMonitor) ipChange2.ipc$dispatch("get.()Lcom/alibaba/ariver/jsapi/logging/TRVMonitor;", new Object[]{this});
                }
                // TriverAppMonitorProxyImpl backs TRVMonitor, the monitoring interface from the
                // jsapi logging package.
                return new TriverAppMonitorProxyImpl();
            }
        }));
        // Runs on every getProxies call made in the main process, after the list is filled and
        // before it is returned; other processes skip it. RVProxy must already resolve
        // RVEnvironmentService at this point, or the context lookup cannot succeed.
        if (ProcessUtils.isMainProcess()) {
            AppInfoSyncCenter.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return proxies;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getExtensions.()Ljava/util/List;", new Object[]{this});
        }
        // Four entries are built: the first three name the bundle "ariver", the fourth
        // "com-alibaba-ariver-ariver". The second and fourth also pass App.class as a fourth
        // argument.
        List<ExtensionMetaInfo> extensionMetaInfos = new ArrayList<ExtensionMetaInfo>();
        // Implementations and interfaces are passed as class-name strings obtained from the class
        // literals, so a rename on either side is caught when compiling.
        extensionMetaInfos.add(new ExtensionMetaInfo("ariver", UserInfoExtensionImpl.class.getName(), Collections.singletonList(IUserInfoExtension.class.getName())));
        extensionMetaInfos.add(new ExtensionMetaInfo("ariver", TRSystemInfoCachePoint.class.getName(),
                Collections.singletonList(JSApiCachePoint.class.getName()), App.class));
        extensionMetaInfos.add(new ExtensionMetaInfo("ariver", CustomServerMessageImpl.class.getName(),
                Collections.singletonList(CustomServerMsgExtension.class.getName())));
        // These two point interfaces are given as literal strings rather than class literals. A
        // rename or move of AppStartPoint or AppDestroyPoint will not show up when compiling, so
        // the strings must be kept in step by hand.
        extensionMetaInfos.add(new ExtensionMetaInfo("com-alibaba-ariver-ariver", TRTemplateSnapshotPointImpl.class.getName(),
                Arrays.asList("com.alibaba.ariver.app.api.point.app.AppStartPoint", "com.alibaba.ariver.app.api.point.app.AppDestroyPoint"), App.class));
        return extensionMetaInfos;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getBridgeDSLs.()Ljava/util/List;", new Object[]{this});
        }
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getBridgeExtensions.()Ljava/util/List;", new Object[]{this});
        }
        // Three bridges are registered, each with a single BridgeDSL. Each DSL repeats the API
        // name in its first two arguments and uses the same "tb" and "invoke" pair in the last
        // two.
        List<BridgeExtensionManifest> bridges = new ArrayList<BridgeExtensionManifest>();

        // make builds the manifest from the bridge class, and addBridgeExtensionDSL then attaches
        // the JS-facing entry to it before the manifest joins the list.
        BridgeExtensionManifest titleBar = BridgeExtensionManifest.make(AlibabaPriTitleBarBridge.class);
        titleBar.addBridgeExtensionDSL(new BridgeDSL("showMenuTip", "showMenuTip", "tb", "invoke"));
        bridges.add(titleBar);

        BridgeExtensionManifest dataPrefetch = BridgeExtensionManifest.make(TriverDataPrefetchBridge.class);
        dataPrefetch.addBridgeExtensionDSL(new BridgeDSL("getPrefetchData", "getPrefetchData", "tb", "invoke"));
        bridges.add(dataPrefetch);

        BridgeExtensionManifest newContent = BridgeExtensionManifest.make(NewContentBridge.class);
        newContent.addBridgeExtensionDSL(new BridgeDSL("getSwitchValue", "getSwitchValue", "tb", "invoke"));
        bridges.add(newContent);

        // The order of the returned list is title bar, data prefetch, then new content.
        return bridges;
    }


    @Override
    public List<RVManifest.ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getServiceBeans.(Lcom/alibaba/ariver/kernel/api/extension/ExtensionManager;)Ljava/util/List;", new Object[]{this, extensionManager});
        }
        // The ExtensionManager argument is not used on this path; the result is null rather than
        // an empty list.
        return null;
    }


    @Override
    @Nullable
    public RemoteController getRemoteController() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RemoteController) ipChange.ipc$dispatch("getRemoteController.()Lcom/alibaba/ariver/kernel/api/remote/RemoteController;", new Object[]{this});
        }
        // Null here; the @Nullable annotation marks that callers must expect it.
        return null;
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AccessController) ipChange.ipc$dispatch("getAccessController.()Lcom/alibaba/ariver/kernel/api/security/AccessController;", new Object[]{this});
        }
        // Null here as well, so no AccessController comes from this manifest unless a dispatcher
        // supplies one.
        return null;
    }



    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getAppUpdaterRules.()Ljava/util/List;", new Object[]{this});
        }
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getEmbedViews.()Ljava/util/Map;", new Object[]{this});
        }
        // Null here; @Nullable tells callers to expect a missing map rather than an empty one.
        return null;
    }
}
