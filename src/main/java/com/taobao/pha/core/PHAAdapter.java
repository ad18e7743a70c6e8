/*
 * Collects the handlers and factories the PHA core needs (logging, monitoring, network, assets, JS
 * engine, images, page views, pull-to-refresh, bridge APIs, storage, tab containers, downgrade and
 * package resources) into one object assembled through the nested Builder. Some getters return
 * their instance field as is, so they may return null. Others fall back to a process-wide static
 * default, which is created and cached on first use when no instance handler was supplied. Builder
 * setters for those fallback handlers also reset the matching static, so the next fallback lookup
 * builds a new default. Every method except the Builder constructor first checks $ipChange and,
 * when the hook is set, returns its ipc$dispatch result instead of running the local body.
 */
package com.taobao.pha.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.app_worker.jsbridge.handlers.BuiltInAPIHandler;
import com.taobao.pha.core.app_worker.jsengine.DefaultJSEngineHandler;
import com.taobao.pha.core.app_worker.jsengine.IJSEngineHandler;
import com.taobao.pha.core.app_worker.jsengine.JSEngineManager;
import com.taobao.pha.core.image.DefaultImageLoader;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.mtop.IMtopRequest;
import com.taobao.pha.core.phacontainer.IPageViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.view.DefaultPageView;
import com.taobao.pha.core.view.IPageView;

import java.util.Map;

public class PHAAdapter {

    // Hot-patch hook: when set, calls are dispatched to it instead of the local body.
    public static transient volatile IpChange $ipChange;

    /**
     * Process-wide fallbacks shared by every PHAAdapter. They start null, are filled lazily by the
     * matching getter, and are set back to null by the matching Builder setter, so they can be
     * rebuilt.
     */
    public static AssetsHandler sDefaultAssetsHandler;
    public static INetworkHandler sDefaultNetworkHandler;

    /**
     * Cached default page-view factory. It is filled by getWebViewFactory with an anonymous
     * factory that builds a DefaultPageView for each page.
     */
    public static IPageViewFactory sDefaultWebViewFactory;

    /**
     * Cached default pull-refresh factory, and cached default bridge handler. Reads and writes of
     * sDefaultJSAPIHandler in getJSAPIHandler happen under a lock on BuiltInAPIHandler.class.
     */
    public static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;
    public static IBridgeAPIHandler sDefaultJSAPIHandler;
    public static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;

    /**
     * Instance handlers filled by the Builder. They are public, so code can also assign them
     * directly, and the getters apply no checks beyond their null fallbacks.
     */
    public ILogHandler mLogHandler;

    public IMonitorHandler mMonitorHandler;

    public IMtopRequest mMtopRequestHandler;
    public AssetsHandler mAssetsHandler;
    public INetworkHandler mNetworkHandler;
    /**
     * Environment options, stored by reference as passed to setPHAEnvironmentOptions, so later
     * changes the caller makes to that map show through getEnvOptions.
     */
    public Map<String, String> mEnvOptions;
    public IJSEngineHandler mJSEngineHandler;
    public IImageLoader mImageLoader;
    public IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;
    public IPageViewFactory mWebViewFactory;

    public IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;
    public IBridgeAPIHandler mJSAPIHandler;
    public IUserTrack mUserTrack;
    public IStorageHandler mStorageHandler;
    /**
     * Private, unlike its neighbours, and the Builder has no setter for it. It can only be set
     * through setTabContainerHandler on a built adapter.
     */
    private ITabContainerHandler mTabContainerHandler;
    public IDowngradeHandler mDowngradeHandler;
    public IPackageResourceHandler mPackageResourceHandler;

    /**
     * Returns the field as is and has no default, so it is null unless setMtopRequestHandler was
     * called.
     */
    public IMtopRequest getMtopRequestHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IMtopRequest) ipChange.ipc$dispatch("getMtopRequestHandler.()Lcom/taobao/pha/core/mtop/IMtopRequest;", new Object[]{this});
        }
        return mMtopRequestHandler;
    }

    public IStorageHandler getStorageHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IStorageHandler) ipChange.ipc$dispatch("getStorageHandler.()Lcom/taobao/pha/core/storage/IStorageHandler;", new Object[]{this});
        }
        return mStorageHandler;
    }

    public IUserTrack getUserTrack() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IUserTrack) ipChange.ipc$dispatch("getUserTrack.()Lcom/taobao/pha/core/IUserTrack;", new Object[]{this});
        }
        return mUserTrack;
    }

    /**
     * Resolves in three steps: the instance handler if non-null, otherwise the shared static
     * default, otherwise a new AssetsHandler that is stored in the static and returned. The
     * instance field itself is never filled in, so each later call repeats the lookup and reaches
     * whatever the static holds at that time.
     */
    public AssetsHandler getAssetsHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AssetsHandler) ipChange.ipc$dispatch("getAssetsHandler.()Lcom/taobao/pha/core/AssetsHandler;", new Object[]{this});
        }
        AssetsHandler assetsHandler = this.mAssetsHandler;
        if (assetsHandler == null) {
            assetsHandler = sDefaultAssetsHandler;
            if (assetsHandler == null) {
                assetsHandler = new AssetsHandler();
                sDefaultAssetsHandler = assetsHandler;
            }
        }
        return assetsHandler;
    }

    /**
     * Same three-step lookup as getAssetsHandler. For example, adapters A and B both lack a
     * network handler: A's call creates DefaultNetworkHandler D1 and caches it, and B's call then
     * gets D1 too. If a Builder later calls setNetworkHandler, the static is cleared and A's next
     * call creates a fresh D2.
     */
    public INetworkHandler getNetworkHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (INetworkHandler) ipChange.ipc$dispatch("getNetworkHandler.()Lcom/taobao/pha/core/INetworkHandler;", new Object[]{this});
        }
        INetworkHandler networkHandler = this.mNetworkHandler;
        if (networkHandler == null) {
            networkHandler = sDefaultNetworkHandler;
            if (networkHandler == null) {
                networkHandler = new INetworkHandler.DefaultNetworkHandler();
                sDefaultNetworkHandler = networkHandler;
            }
        }
        return networkHandler;
    }

    /**
     * The local body never returns null: it falls back from the instance factory to the static
     * default, and then to a newly created anonymous factory.
     */
    @NonNull
    public IPageViewFactory getWebViewFactory() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IPageViewFactory) ipChange.ipc$dispatch("getWebViewFactory.()Lcom/taobao/pha/core/phacontainer/IPageViewFactory;", new Object[]{this});
        }
        IPageViewFactory pageViewFactory = this.mWebViewFactory;
        if (pageViewFactory == null) {
            pageViewFactory = sDefaultWebViewFactory;
            if (pageViewFactory == null) {
                // The factory object is cached and shared, while each createPageView call builds a
                // new DefaultPageView for the given page.
                pageViewFactory = new IPageViewFactory() {

                    // Each anonymous default factory has its own hook field, checked before its
                    // local body runs.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public IPageView createPageView(@NonNull PHAContainerModel.Page page) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (IPageView) ipChange.ipc$dispatch("createPageView.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel$Page;)Lcom/taobao/pha/core/view/IPageView;", new Object[]{this, page});
                        }
                        return new DefaultPageView(page);
                    }
                };
                sDefaultWebViewFactory = pageViewFactory;
            }
        }
        return pageViewFactory;
    }

    /**
     * Never null from the local body, with the same instance, static and create-and-cache order as
     * getWebViewFactory.
     */
    @NonNull
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IPullRefreshLayout.IPullRefreshLayoutFactory) ipChange.ipc$dispatch("getPullRefreshLayoutFactory.()Lcom/taobao/pha/core/phacontainer/pullrefresh/IPullRefreshLayout$IPullRefreshLayoutFactory;", new Object[]{this});
        }
        IPullRefreshLayout.IPullRefreshLayoutFactory pullRefreshLayoutFactory = this.mPullRefreshLayoutFactory;
        if (pullRefreshLayoutFactory == null) {
            pullRefreshLayoutFactory = sDefaultPullRefreshLayoutFactory;
            if (pullRefreshLayoutFactory == null) {
                // Default factory that returns a new DefaultPullRefreshLayout bound to the given
                // Context on every call.
                pullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public IPullRefreshLayout createPullRefreshLayout(Context context) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (IPullRefreshLayout) ipChange.ipc$dispatch("createPullRefreshLayout.(Landroid/content/Context;)Lcom/taobao/pha/core/phacontainer/pullrefresh/IPullRefreshLayout;", new Object[]{this, context});
                        }
                        return new DefaultPullRefreshLayout(context);
                    }
                };
                sDefaultPullRefreshLayoutFactory = pullRefreshLayoutFactory;
            }
        }
        return pullRefreshLayoutFactory;
    }

    /**
     * The instance handler wins when set. Otherwise the static default is read and, if it is null,
     * created as a BuiltInAPIHandler, all while holding the BuiltInAPIHandler.class lock. This
     * means concurrent callers inside the lock see one shared default.
     */
    @NonNull
    public IBridgeAPIHandler getJSAPIHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IBridgeAPIHandler) ipChange.ipc$dispatch("getJSAPIHandler.()Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler;", new Object[]{this});
        }
        IBridgeAPIHandler bridgeAPIHandler = this.mJSAPIHandler;
        if (bridgeAPIHandler == null) {
            synchronized (BuiltInAPIHandler.class) {
                bridgeAPIHandler = sDefaultJSAPIHandler;
                if (bridgeAPIHandler == null) {
                    bridgeAPIHandler = new BuiltInAPIHandler();
                    sDefaultJSAPIHandler = bridgeAPIHandler;
                }
            }
            // Both return statements yield the resolved handler. This one covers the default path
            // that ran inside the synchronized block.
            return bridgeAPIHandler;
        }
        return bridgeAPIHandler;
    }

    /**
     * No default is applied here, so this returns null if setPHAEnvironmentOptions was never
     * called.
     */
    public Map<String, String> getEnvOptions() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getEnvOptions.()Ljava/util/Map;", new Object[]{this});
        }
        return this.mEnvOptions;
    }

    /**
     * Plain pass-through with no fallback; it is null unless the Builder set a log handler.
     */
    public ILogHandler getLogHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILogHandler) ipChange.ipc$dispatch("getLogHandler.()Lcom/taobao/pha/core/ILogHandler;", new Object[]{this});
        }
        return this.mLogHandler;
    }

    /**
     * Plain pass-through; it is null unless setMonitorHandler was called.
     */
    public IMonitorHandler getMonitorHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IMonitorHandler) ipChange.ipc$dispatch("getMonitorHandler.()Lcom/taobao/pha/core/monitor/IMonitorHandler;", new Object[]{this});
        }
        return this.mMonitorHandler;
    }

    /**
     * It is not null on an adapter made by the Builder, because the Builder constructor installs a
     * DefaultJSEngineHandler, unless a later setter replaced it with null.
     */
    public IJSEngineHandler getJSEngineHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IJSEngineHandler) ipChange.ipc$dispatch("getJSEngineHandler.()Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineHandler;", new Object[]{this});
        }
        return this.mJSEngineHandler;
    }

    /**
     * It is not null on a Builder-made adapter unless replaced, because the constructor installs a
     * DefaultImageLoader.
     */
    public IImageLoader getImageLoader() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IImageLoader) ipChange.ipc$dispatch("getImageLoader.()Lcom/taobao/pha/core/IImageLoader;", new Object[]{this});
        }
        return this.mImageLoader;
    }

    /**
     * Returns whatever setTabContainerHandler last stored, or null.
     */
    public ITabContainerHandler getTabContainerHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITabContainerHandler) ipChange.ipc$dispatch("getTabContainerHandler.()Lcom/taobao/pha/core/tabcontainer/ITabContainerHandler;", new Object[]{this});
        }
        return this.mTabContainerHandler;
    }

    /**
     * Pass-through. The value can come from either this class's setDowngradeHandler or the
     * Builder's, and both write the same field.
     */
    public IDowngradeHandler getDowngradeHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IDowngradeHandler) ipChange.ipc$dispatch("getDowngradeHandler.()Lcom/taobao/pha/core/tabcontainer/IDowngradeHandler;", new Object[]{this});
        }
        return this.mDowngradeHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IPackageResourceHandler) ipChange.ipc$dispatch("getPackageResourceHandler.()Lcom/taobao/pha/core/tabcontainer/IPackageResourceHandler;", new Object[]{this});
        }
        return this.mPackageResourceHandler;
    }

    /**
     * Lets the tab container handler be attached after build(). The else branch keeps the field
     * untouched when the hook handles the call.
     */
    public void setTabContainerHandler(ITabContainerHandler iTabContainerHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTabContainerHandler.(Lcom/taobao/pha/core/tabcontainer/ITabContainerHandler;)V", new Object[]{this, iTabContainerHandler});
        } else {
            this.mTabContainerHandler = iTabContainerHandler;
        }
    }

    /**
     * Same field as Builder.setDowngradeHandler writes, so this can replace the handler on an
     * adapter that is already built.
     */
    public void setDowngradeHandler(IDowngradeHandler iDowngradeHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDowngradeHandler.(Lcom/taobao/pha/core/tabcontainer/IDowngradeHandler;)V", new Object[]{this, iDowngradeHandler});
            return;
        }
        this.mDowngradeHandler = iDowngradeHandler;
    }

    /**
     * Same field as Builder.setPackageResourceHandler writes, and it can be called after build().
     */
    public void setPackageResourceHandler(IPackageResourceHandler iPackageResourceHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPackageResourceHandler.(Lcom/taobao/pha/core/tabcontainer/IPackageResourceHandler;)V", new Object[]{this, iPackageResourceHandler});
            return;
        }
        this.mPackageResourceHandler = iPackageResourceHandler;
    }

    /**
     * Same instance, static and create-and-cache order as getAssetsHandler, with
     * DefaultBuiltInLibraryInterceptor as the created default.
     */
    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IBuiltInLibraryInterceptor) ipChange.ipc$dispatch("getBuiltInScriptInterceptor.()Lcom/taobao/pha/core/IBuiltInLibraryInterceptor;", new Object[]{this});
        }
        IBuiltInLibraryInterceptor builtInLibraryInterceptor = this.mBuiltInScriptInterceptor;
        if (builtInLibraryInterceptor == null) {
            builtInLibraryInterceptor = sDefaultBuiltInScriptInterceptor;
            if (builtInLibraryInterceptor == null) {
                builtInLibraryInterceptor = new DefaultBuiltInLibraryInterceptor();
                sDefaultBuiltInScriptInterceptor = builtInLibraryInterceptor;
            }
        }
        return builtInLibraryInterceptor;
    }

    /**
     * Fluent builder. Each setter writes straight into one PHAAdapter created in the constructor
     * and returns this, so calls can be chained in any order.
     */
    public static class Builder {

        public static transient volatile IpChange $ipChange;
        /**
         * The single adapter that build() returns. Setters called after build() still change that
         * same adapter, and calling build() twice returns the same instance.
         */
        private final PHAAdapter mAdapter;

        /**
         * No hook check here, so the defaults below are always installed. Because
         * setJSEngineHandler also calls JSEngineManager.getInstance().setup, creating a Builder
         * already configures the global JS engine manager with a DefaultJSEngineHandler.
         */
        public Builder() {
            this.mAdapter = new PHAAdapter();
            setJSEngineHandler(new DefaultJSEngineHandler());
            setImageLoader(new DefaultImageLoader());
        }

        /**
         * Stores the handler with no null check and no effect on shared state.
         */
        public Builder setMonitorHandler(IMonitorHandler monitorHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setMonitorHandler.(Lcom/taobao/pha/core/monitor/IMonitorHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, monitorHandler});
            }
            this.mAdapter.mMonitorHandler = monitorHandler;
            return this;
        }

        /**
         * Besides setting the instance handler, this clears the shared static default. Other
         * adapters that rely on the fallback will then create a new AssetsHandler on their next
         * getAssetsHandler call.
         */
        public Builder setAssetsHandler(AssetsHandler assetsHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setAssetsHandler.(Lcom/taobao/pha/core/AssetsHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, assetsHandler});
            }
            this.mAdapter.mAssetsHandler = assetsHandler;
            PHAAdapter.sDefaultAssetsHandler = null;
            return this;
        }

        /**
         * Keeps the caller's map itself rather than a copy made here.
         */
        public Builder setPHAEnvironmentOptions(Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setPHAEnvironmentOptions.(Ljava/util/Map;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, map});
            }
            this.mAdapter.mEnvOptions = map;
            return this;
        }

        /**
         * Sets the handler that getLogHandler returns; it has no default and no shared state.
         */
        public Builder setLogHandler(ILogHandler iLogHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setLogHandler.(Lcom/taobao/pha/core/ILogHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, iLogHandler});
            }
            this.mAdapter.mLogHandler = iLogHandler;
            return this;
        }

        /**
         * Has a side effect beyond this adapter. Each call passes the handler to the global
         * JSEngineManager right away, so the last handler set through any Builder is the one the
         * manager was last set up with.
         */
        public Builder setJSEngineHandler(IJSEngineHandler handler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setJSEngineHandler.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, handler});
            }
            this.mAdapter.mJSEngineHandler = handler;
            JSEngineManager.getInstance().setup(handler);
            return this;
        }

        /**
         * Replaces the DefaultImageLoader installed by the constructor.
         */
        public Builder setImageLoader(IImageLoader imageLoader) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setImageLoader.(Lcom/taobao/pha/core/IImageLoader;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, imageLoader});
            }
            this.mAdapter.mImageLoader = imageLoader;
            return this;
        }

        /**
         * Clears the shared interceptor default so getBuiltInScriptInterceptor on adapters without
         * their own interceptor creates a new one.
         */
        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor handler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setBuiltInScriptInterceptor.(Lcom/taobao/pha/core/IBuiltInLibraryInterceptor;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, handler});
            }
            this.mAdapter.mBuiltInScriptInterceptor = handler;
            PHAAdapter.sDefaultBuiltInScriptInterceptor = null;
            return this;
        }

        /**
         * Stored in mWebViewFactory, the field read by getWebViewFactory. It also clears the
         * shared default factory.
         */
        public Builder setPageViewFactory(IPageViewFactory factory) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setPageViewFactory.(Lcom/taobao/pha/core/phacontainer/IPageViewFactory;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, factory});
            }
            this.mAdapter.mWebViewFactory = factory;
            PHAAdapter.sDefaultWebViewFactory = null;
            return this;
        }

        /**
         * Clears the shared default pull-refresh factory along with setting this adapter's
         * factory.
         */
        public Builder setPullRefreshLayoutFactory(IPullRefreshLayout.IPullRefreshLayoutFactory factory) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setPullRefreshLayoutFactory.(Lcom/taobao/pha/core/phacontainer/pullrefresh/IPullRefreshLayout$IPullRefreshLayoutFactory;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, factory});
            }
            this.mAdapter.mPullRefreshLayoutFactory = factory;
            PHAAdapter.sDefaultPullRefreshLayoutFactory = null;
            return this;
        }

        /**
         * Stores the request handler with no fallback, so passing null leaves
         * getMtopRequestHandler returning null.
         */
        public Builder setMtopRequestHandler(IMtopRequest iMtopRequest) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setMtopRequestHandler.(Lcom/taobao/pha/core/mtop/IMtopRequest;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, iMtopRequest});
            }
            this.mAdapter.mMtopRequestHandler = iMtopRequest;
            return this;
        }

        /**
         * Clears sDefaultNetworkHandler, so the next fallback lookup on any adapter builds a new
         * DefaultNetworkHandler instead of reusing the old one.
         */
        public Builder setNetworkHandler(INetworkHandler iNetworkHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setNetworkHandler.(Lcom/taobao/pha/core/INetworkHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, iNetworkHandler});
            }
            this.mAdapter.mNetworkHandler = iNetworkHandler;
            PHAAdapter.sDefaultNetworkHandler = null;
            return this;
        }

        /**
         * Sets the handler that getStorageHandler returns; it has no default.
         */
        public Builder setStorageHandler(IStorageHandler storageHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setStorageHandler.(Lcom/taobao/pha/core/storage/IStorageHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, storageHandler});
            }
            this.mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        /**
         * Same field as the adapter's own setDowngradeHandler.
         */
        public Builder setDowngradeHandler(IDowngradeHandler iDowngradeHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setDowngradeHandler.(Lcom/taobao/pha/core/tabcontainer/IDowngradeHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, iDowngradeHandler});
            }
            this.mAdapter.mDowngradeHandler = iDowngradeHandler;
            return this;
        }

        /**
         * Same field as the adapter's own setPackageResourceHandler.
         */
        public Builder setPackageResourceHandler(IPackageResourceHandler iPackageResourceHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setPackageResourceHandler.(Lcom/taobao/pha/core/tabcontainer/IPackageResourceHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, iPackageResourceHandler});
            }
            this.mAdapter.mPackageResourceHandler = iPackageResourceHandler;
            return this;
        }

        /**
         * No default exists for user tracking, so getUserTrack returns null unless this is called.
         */
        public Builder setUserTrack(IUserTrack userTrack) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setUserTrack.(Lcom/taobao/pha/core/IUserTrack;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, userTrack});
            }
            this.mAdapter.mUserTrack = userTrack;
            return this;
        }

        /**
         * Clears the shared bridge handler outside the BuiltInAPIHandler.class lock that
         * getJSAPIHandler uses around it. The next fallback lookup then creates a new
         * BuiltInAPIHandler.
         */
        public Builder setJSAPIHandler(IBridgeAPIHandler jsapiHandler) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setJSAPIHandler.(Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler;)Lcom/taobao/pha/core/PHAAdapter$Builder;", new Object[]{this, jsapiHandler});
            }
            this.mAdapter.mJSAPIHandler = jsapiHandler;
            PHAAdapter.sDefaultJSAPIHandler = null;
            return this;
        }

        /**
         * Returns the adapter the setters have been filling, not a copy.
         */
        public PHAAdapter build() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (PHAAdapter) ipChange.ipc$dispatch("build.()Lcom/taobao/pha/core/PHAAdapter;", new Object[]{this});
            }
            return this.mAdapter;
        }
    }
}
