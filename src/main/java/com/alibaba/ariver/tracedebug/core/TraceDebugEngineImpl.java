/*
 * Sets up trace debugging for one App and routes page and connection calls to a TraceDebugManager.
 * install records the mode, works out the client type from the app model, builds the manager with
 * any injected WebSocket address, takes its reporter and registers resource or JS error extensions
 * that feed that reporter. init and initialTraceDebug then act only while installed, and uninstall
 * tears the manager down and clears the installed flag. forceSetWebSocketAddr affects only a later
 * install, because install reads the address once when it builds the manager.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

/**
 * TraceDebugEngine implementation
 */
public class TraceDebugEngineImpl implements TraceDebugEngine {
    /**
     * When this static field holds an IpChange, every method except clearWebViewCache passes its
     * call to ipc$dispatch with a signature string and an argument array headed by this, returns
     * that result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Resolves to "AriverTraceDebug:TraceDebugEngineImpl", the tag on every log line from this
     * class.
     */
    private static final String TAG = "AriverTraceDebug:" +
            TraceDebugEngineImpl.class.getSimpleName();
    /**
     * True from the end of install until uninstall; isConnected, isActive, init and
     * initialTraceDebug check it before they touch the manager.
     */
    private boolean mIsInstalled;
    /**
     * Set to null by uninstall, so code that uses it directly must first check mIsInstalled.
     */
    private TraceDebugManager mTraceDebugManager;
    /**
     * Taken from the manager in install and handed to each registered extension; uninstall leaves
     * it in place, so getReporter still returns the last reporter afterwards.
     */
    private TraceDataReporter mReporter;
    private volatile TraceDebugMode mTraceDebugMode;

    /**
     * Platform code from parserClientType; the value "TB" selects the extension set in
     * registerExtensions.
     */
    private String mDefaultClientType;

    /**
     * Stays null unless forceSetWebSocketAddr is called, and is read only when install builds the
     * manager.
     */
    private String mInjectWebSocketAddr;

    /**
     * Guards initialTraceDebug so it runs once per install; install resets it to false.
     */
    private boolean mHasInitialTraceDebugOnce = false;

    /**
     * install
     * @param app
     * @param params
     * @param mode
     */
    @Override
    public void install(App app, Bundle params, TraceDebugMode mode) {
        IpChange ipChange$install = $ipChange;
        if (ipChange$install instanceof IpChange) {
            ipChange$install.ipc$dispatch("install.(Lcom/alibaba/ariver/app/api/App;Landroid/os/Bundle;Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;)V", new Object[]{this, app, params, mode});
            return;
        }

        RVLogger.d(TAG, "install");
        // The mode must be stored before registerExtensions, which decides on it.
        this.mTraceDebugMode = mode;

        // The client type must be known before registerExtensions, which branches on it.
        parserClientType(app);

        mTraceDebugManager = new TraceDebugManager(app,
                mInjectWebSocketAddr,
                mTraceDebugMode);
        // Read before registerExtensions because every extension is built with this reporter.
        mReporter = mTraceDebugManager.getReporter();
        registerExtensions(app);
        mIsInstalled = true;
        // Lets initialTraceDebug run again after a reinstall.
        mHasInitialTraceDebugOnce = false;
    }

    /**
     * parser client type
     * @param app
     */
    private void parserClientType(App app) {
        IpChange ipChange$parserClientType = $ipChange;
        if (ipChange$parserClientType instanceof IpChange) {
            ipChange$parserClientType.ipc$dispatch("parserClientType.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }

        AppModel appModelData = app.getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        // Without the environment service the type becomes the empty string and no default
        // platform can be looked up, so getClientType returns "".
        if (environmentService == null) {
            mDefaultClientType = "";
        } else if (appModelData != null && appModelData.getAppInfoModel() != null) {
            mDefaultClientType = environmentService.convertPlatform(appModelData.getAppInfoModel().getOrigin());
        }

        // Covers both an origin that maps to an empty code and a missing model, falling back to
        // the service's default platform.
        if (TextUtils.isEmpty(mDefaultClientType) && environmentService != null) {
            mDefaultClientType = environmentService.defaultPlatform();
        }

        RVLogger.d(TAG, "mDefaultClientType: " + mDefaultClientType);
    }

    /**
     * register Extension
     * @param app
     */
    private void registerExtensions(App app) {
        IpChange ipChange$registerExtensions = $ipChange;
        if (ipChange$registerExtensions instanceof IpChange) {
            ipChange$registerExtensions.ipc$dispatch("registerExtensions.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }

        // In any other mode, including a null mode, no extensions are registered, so nothing
        // reaches the reporter through these points.
        if (mTraceDebugMode == TraceDebugMode.TRACE_DEBUG // 仅在Trace Debug场景注册
                || mTraceDebugMode == TraceDebugMode.EXPERIENCE_DEBUG) {  // 体验分场景注册
            RVLogger.d(TAG, "register extensions");
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            // For "TB", one ResourcePercetionExtension serves both perception points and JS errors
            // are also intercepted; any other type gets one ResourceCaptureExtension on the
            // intercept, response and finish-load points.
            if (TextUtils.equals(mDefaultClientType, "TB")) {
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class, new JsErrorInterceptionExtension(mReporter));
                ResourcePercetionExtension resourcePercetionExtension = new ResourcePercetionExtension(app, mReporter);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, resourcePercetionExtension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, resourcePercetionExtension);
            } else {
                ResourceCaptureExtension resourceCaptureExtension = new ResourceCaptureExtension(app, mReporter);
                extensionManager.registerExtensionByPoint(app, ResourceInterceptRequestPoint.class, resourceCaptureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceReceivedResponsePoint.class, resourceCaptureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceFinishLoadPoint.class, resourceCaptureExtension);
            }
        }
    }

    /**
     * init
     * @param page
     */
    @Override
    public void init(Page page) {
        IpChange ipChange$init = $ipChange;
        if (ipChange$init instanceof IpChange) {
            ipChange$init.ipc$dispatch("init.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }

        // Skipped before install and once the socket is connected, so repeated page calls set up
        // the manager only until the connection is live.
        if (mIsInstalled && !mTraceDebugManager.isWSConnected()) {
            RVLogger.d(TAG, "init");
            // The page must have a render, since its user agent is passed to the manager.
            mTraceDebugManager.init(page.getApp(), page.getRender().getUserAgent());
        }
    }

    @Override
    public void initialTraceDebug(Page page, long actionCount) {
        IpChange ipChange$initialTraceDebug = $ipChange;
        if (ipChange$initialTraceDebug instanceof IpChange) {
            ipChange$initialTraceDebug.ipc$dispatch("initialTraceDebug.(Lcom/alibaba/ariver/app/api/Page;J)V", new Object[]{this, page, actionCount});
            return;
        }

        // The flag is set only when the call actually reaches the manager, so a call before
        // install only logs, and the first call after install still runs.
        if (!mHasInitialTraceDebugOnce) {
            RVLogger.d(TAG, "initialTraceDebug");
            if (mIsInstalled) {
                mTraceDebugManager.initialTraceDebug(actionCount);
                mHasInitialTraceDebugOnce = true;
            }
        }
    }

    /**
     * 是否已经初始化且和服务端建立ws连接
     * @return
     */
    @Override
    public boolean isConnected() {
        IpChange ipChange$isConnected = $ipChange;
        if (ipChange$isConnected instanceof IpChange) {
            return ((Boolean) ipChange$isConnected.ipc$dispatch("isConnected.()Z", new Object[]{this})).booleanValue();
        }

        // Returns false before install and after uninstall, when the manager may be null.
        if (mIsInstalled) {
            return mTraceDebugManager.isWSConnected();
        }
        return false;
    }

    /**
     * forceSetWebSocketAddr
     * @param wsAddr
     */
    @Override
    public void forceSetWebSocketAddr(String wsAddr) {
        IpChange ipChange$forceSetWebSocketAddr = $ipChange;
        if (ipChange$forceSetWebSocketAddr instanceof IpChange) {
            ipChange$forceSetWebSocketAddr.ipc$dispatch("forceSetWebSocketAddr.(Ljava/lang/String;)V", new Object[]{this, wsAddr});
            return;
        }
        // Only stored here; it takes effect at the next install, when the manager is built.
        this.mInjectWebSocketAddr = wsAddr;
    }

    /**
     * get debug mode
     * @return
     */
    @Override
    public TraceDebugMode getDebugMode() {
        IpChange ipChange$getDebugMode = $ipChange;
        if (ipChange$getDebugMode instanceof IpChange) {
            return (TraceDebugMode) ipChange$getDebugMode.ipc$dispatch("getDebugMode.()Lcom/alibaba/ariver/tracedebug/core/TraceDebugMode;", new Object[]{this});
        }
        return mTraceDebugMode;
    }

    /**
     * get client type
     * @return
     */
    @Override
    public String getClientType() {
        IpChange ipChange$getClientType = $ipChange;
        if (ipChange$getClientType instanceof IpChange) {
            return (String) ipChange$getClientType.ipc$dispatch("getClientType.()Ljava/lang/String;", new Object[]{this});
        }
        return mDefaultClientType;
    }

    /**
     * get TraceDataReporter
     * @return
     */
    @Override
    public TraceDataReporter getReporter() {
        IpChange ipChange$getReporter = $ipChange;
        if (ipChange$getReporter instanceof IpChange) {
            return (TraceDataReporter) ipChange$getReporter.ipc$dispatch("getReporter.()Lcom/alibaba/ariver/tracedebug/core/TraceDataReporter;", new Object[]{this});
        }
        return mReporter;
    }

    @Override
    public boolean isActive() {
        IpChange ipChange$isActive = $ipChange;
        if (ipChange$isActive instanceof IpChange) {
            return ((Boolean) ipChange$isActive.ipc$dispatch("isActive.()Z", new Object[]{this})).booleanValue();
        }
        // Reports only the installed flag, not whether the WebSocket is connected.
        return mIsInstalled;
    }

    /**
     * uninstall
     * @param app
     */
    @Override
    public void uninstall(App app) {
        IpChange ipChange$uninstall = $ipChange;
        if (ipChange$uninstall instanceof IpChange) {
            ipChange$uninstall.ipc$dispatch("uninstall.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }

        RVLogger.d(TAG, "call uninstall");
        // The null check covers uninstall without a prior install, or a second uninstall.
        if (mTraceDebugManager != null) {
            mTraceDebugManager.exitTraceDebug();
        }
        // Client type, reporter and injected address are left as they are; only the mode,
        // installed flag and manager are reset.
        mTraceDebugMode = null;
        mIsInstalled = false;
        mTraceDebugManager = null;

    }

    @Override
    public void clearWebViewCache(Page page) {
        // Does nothing when the page, its render or its view is missing.
        if (page != null && page.getRender() != null && page.getRender().getView() != null) {
            View view = page.getRender().getView();
            try {
                Class<?> webViewCls = null;
                try {
                    // If this WebView class cannot be loaded, the exception is swallowed and
                    // webViewCls stays null, so the code falls through to the platform WebView
                    // check.
                    webViewCls = Class.forName("com.uc.webview.export.WebView");
                } catch (Exception e) {
                }

                if (webViewCls != null && webViewCls.isAssignableFrom(view.getClass())) {
                    Object castWebView = webViewCls.cast(view);
                    // Reflection is used because the class is only known at run time;
                    // setAccessible and invoke call clearCache(true), so disk files are cleared as
                    // well as memory.
                    Method clearCacheMethod = webViewCls.getDeclaredMethod("clearCache", boolean.class);
                    if (clearCacheMethod != null) {
                        clearCacheMethod.setAccessible(true);
                        clearCacheMethod.invoke(castWebView, true);
                        RVLogger.d(TAG, "cleared webview cache... view:" + castWebView.toString() + ", page:" + page.toString());
                    }
                } else if (view instanceof WebView) {
                    WebView viewImpl = (WebView) view;
                    viewImpl.clearCache(true);
                    RVLogger.d(TAG, "cleared webview cache... view:" + viewImpl.toString() + ", page:" + page.toString());
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, "clearWebViewCache err", e);
            }
        }
    }

}
