/*
 * Supplies the framework's registrations to the integration layer as four lists: proxies keyed by
 * their interface, bridge extensions that carry JS APIs, lifecycle extensions bound to named
 * extension points, and embed views, of which there are none. Every proxy is given as a lazy
 * getter rather than an instance, so building the list constructs no proxy, and a getter's body
 * runs only when something calls it. The database proxy's getter looks up the environment service
 * through RVProxy, so it relies on an environment service being resolvable by the time it runs.
 */
package com.alibaba.triver;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactory;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.tools.extension.RVToolsResourceExtension;
import com.alibaba.ariver.tracedebug.core.TraceDebugProxy;
import com.alibaba.ariver.tracedebug.extension.TraceDebugEngineExtension;
import com.alibaba.ariver.tracedebug.jsapi.TraceDebugBridgeExtension;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.triver.center.storage.AppInfoDBProxy;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultFeedbackProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.tools.TriverToolsLifecycleExtension;
import com.alibaba.triver.tools.TriverToolsProxyImpl;
import com.alibaba.triver.tracedebug.TRTraceDebugProxyImpl;
import com.alibaba.triver.tracedebug.TRTraceDebugPointImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini-app framework's own registrations: its default proxies, the debug-tools and trace-debug
 * extensions and their JS APIs. Each list is new and mutable, so that a host manifest extending
 * this one can append its own entries, which then win over these.
 */
public class TriverManifest implements RVManifest {

    /**
     * Answers twelve proxy entries, one per interface, in the order they are added here.
     */
    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> res = new ArrayList<>();
        // The environment service comes first, and the database proxy's getter further down reads
        // the application context from whatever RVProxy resolves for this interface.
        res.add(new LazyProxyManifest(RVEnvironmentService.class, new RVProxy.LazyGetter<RVEnvironmentService>() {
            @Override
            public RVEnvironmentService get() {
                return new TriverEnvProxy();
            }
        }));
        // The starter shown in TriverStartClientProxy either launches TriverMainActivity with the
        // record's id and token as extras or builds a TRFragment carrying them.
        res.add(new LazyProxyManifest(RVClientStarter.class, new RVProxy.LazyGetter<RVClientStarter>() {
            @Override
            public RVClientStarter get() {
                return new TriverStartClientProxy();
            }
        }));
        res.add(new LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
            @Override
            public IShareProxy get() {
                return new DefaultShareProxyImpl();
            }
        }));
        res.add(new LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            @Override
            public IRouterProxy get() {
                return new DefaultRouterProxyImpl();
            }
        }));
        res.add(new LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new DefaultFeedbackProxyImpl();
            }
        }));
        res.add(new LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new PageLoadProxyImpl();
            }
        }));
        res.add(new LazyProxyManifest(IAppLoadProxy.class, new RVProxy.LazyGetter<IAppLoadProxy>() {
            @Override
            public IAppLoadProxy get() {
                return new AppLoadProxyImpl();
            }
        }));
        // the common ability's map SDK (the 3D map factory)
        res.add(new LazyProxyManifest(IAMap3DSDKFactory.class, new RVProxy.LazyGetter<IAMap3DSDKFactory>() {
            @Override
            public IAMap3DSDKFactory get() {
                return new AMap3DSDKFactory();
            }
        }));
        // debug tools and trace debugger
        res.add(new LazyProxyManifest(ITriverToolsProxy.class, new RVProxy.LazyGetter<ITriverToolsProxy>() {
            @Override
            public ITriverToolsProxy get() {
                return new TriverToolsProxyImpl();
            }
        }));
        res.add(new LazyProxyManifest(TraceDebugProxy.class, new RVProxy.LazyGetter<TraceDebugProxy>() {
            @Override
            public TraceDebugProxy get() {
                return new TRTraceDebugProxyImpl();
            }
        }));
        // the app-info center's database, where it keeps each opened app's info
        res.add(new LazyProxyManifest(TriverDBProxy.class, new RVProxy.LazyGetter<TriverDBProxy>() {
            @Override
            public TriverDBProxy get() {
                // This runs only when the getter is called, and only then resolves
                // RVEnvironmentService for the application context, so that lookup must succeed at
                // that moment.
                return new AppInfoDBProxy(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            }
        }));
        // the remote config (orange) that the kits read; the alibaba kit's manifest reads it while it lists its
        // proxies, so it is registered before the kits' manifests are read
        res.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new ConfigProxy();
            }
        }));
        // A fresh ArrayList is built on every call, so entries a caller appends do not carry over
        // into later calls.
        return res;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Only the extension classes are passed; BridgeExtensionManifest.make works out the entry
        // from each class.
        List<BridgeExtensionManifest> res = new ArrayList<>();
        res.add(BridgeExtensionManifest.make(RVToolsResourceExtension.class));
        res.add(BridgeExtensionManifest.make(TraceDebugBridgeExtension.class));
        return res;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> res = new ArrayList<>();
        // Each entry gives the bundle name "triver", the extension class by name, and the point
        // interfaces it handles by name. The tools lifecycle extension is bound to activity
        // creation and to app start, exit and destroy, with App as its last argument.
        res.add(new ExtensionMetaInfo("triver", TriverToolsLifecycleExtension.class.getName(),
                Arrays.asList(ActivityHelperOnCreateFinishedPoint.class.getName(), AppDestroyPoint.class.getName(),
                        AppExitPoint.class.getName(), AppStartPoint.class.getName()), App.class));
        // The trace-debug engine extension handles app exit and load, page enter and exit, and
        // native call results, so it sees both app-level and page-level events.
        res.add(new ExtensionMetaInfo("triver", TraceDebugEngineExtension.class.getName(),
                Arrays.asList(AppExitPoint.class.getName(), AppLoadPoint.class.getName(), PageEnterPoint.class.getName(),
                        PageExitPoint.class.getName(), NativeCallResultPoint.class.getName()), App.class));
        // Unlike the two entries above, this one passes no App argument and lists a single point,
        // TraceDebugPoint.
        res.add(new ExtensionMetaInfo("triver", TRTraceDebugPointImpl.class.getName(),
                Arrays.asList(TraceDebugPoint.class.getName())));
        return res;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // No embed views are registered, and a new map is returned on each call so a caller can
        // add to it.
        return new HashMap<>();
    }
}
