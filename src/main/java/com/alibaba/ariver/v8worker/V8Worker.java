package com.alibaba.ariver.v8worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.JSFunction;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A mini app's JS worker on a JSI engine. On its own thread (or the one given) it makes the
 * engine and the appx context, binds importScripts to the import callback, injects the start
 * parameters and loads the appx framework; then it counts down the startup latch. Scripts of the
 * app and its plugins run in the same context; calls they make go through the JS API handler.
 * Subclasses choose the handler and the import callback (createJsApiHandler,
 * createImportScriptCallback) and hook the steps (beforeAppXExecute, doExecuteScript).
 */
public class V8Worker implements Worker {
    private static final String TAG = "AriverEngine:V8Worker";
    public static final String APPX_WORKER_URL = "https://appx/af-appx.worker.min.js";

    public volatile boolean mAppxLoaded;
    public long mAppxWorkerJsCost;

    private App mApp;
    private final String mUserAgent;
    private List<PluginModel> mPluginModels;
    private final HandlerThread mThread;
    private final Handler mWorkerHandler;
    private final CountDownLatch mStartupWait;
    private String mWorkerId;
    private JsApiHandler mJsApiHandler;
    private ImportScriptsCallback mImportScriptsCallback;
    private V8NativePluginDelegate mNativePluginDelegate;
    private JSEngine mEngine;
    private JSContext mAppxContext;
    private volatile boolean mReleased;
    private volatile boolean mBridgeReady;
    private volatile boolean mRenderReady;

    public V8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread thread, CountDownLatch startupWait) {
        mApp = app;
        mUserAgent = userAgent;
        mPluginModels = plugins;
        mStartupWait = startupWait;
        if (thread == null) {
            thread = new HandlerThread("V8Worker");
            thread.start();
        }
        mThread = thread;
        mWorkerHandler = new Handler(thread.getLooper());
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                startup();
            }
        });
    }

    private void startup() {
        mJsApiHandler = createJsApiHandler();
        mImportScriptsCallback = createImportScriptCallback(mApp, this);
        mEngine = JSEngine.createInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), new Bundle());
        mAppxContext = mEngine.createContext(TAG);
        registerExtensionPoint();
        doInjectStartupParamsAndPushWorker();
        if (mStartupWait != null) {
            mStartupWait.countDown();
        }
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App app) {
        mApp = app;
    }

    public String getAppId() {
        return mApp != null ? mApp.getAppId() : null;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setPluginModelList(List<PluginModel> pluginModels) {
        mPluginModels = pluginModels;
    }

    public void setNativePluginDelegate(V8NativePluginDelegate delegate) {
        mNativePluginDelegate = delegate;
    }

    /** Binds importScripts in the appx context to the import callback. */
    public void registerExtensionPoint() {
        if (mAppxContext != null && mImportScriptsCallback != null) {
            mAppxContext.globalObject().set(mAppxContext, "importScripts",
                    new JSFunction(mAppxContext, mImportScriptsCallback, "importScripts"));
        }
    }

    /** Loads the native plugins the delegate names, then the appx framework. */
    public void doInjectStartupParamsAndPushWorker() {
        if (mNativePluginDelegate != null) {
            Bundle startParams = mApp != null ? mApp.getStartParams() : null;
            String[] plugins = mNativePluginDelegate.onInitPlugins(this, startParams != null ? startParams : new Bundle());
            if (plugins != null) {
                mNativePluginDelegate.onPreLoadPlugins(getAppId(), mWorkerId, plugins);
            }
        }
        beforeAppXExecute();
        doImportScripts(APPX_WORKER_URL, mAppxContext);
    }

    /** Runs just before the appx framework loads. */
    public void beforeAppXExecute() {
        RVLogger.d(TAG, "appx about to load for " + getAppId());
    }

    public void doImportScripts(String url, JSContext jsContext) {
        if (mImportScriptsCallback != null && jsContext != null) {
            mImportScriptsCallback.handleResourceRequest(url, jsContext);
        }
    }

    public void executeScript(String javascript, String path, JSContext jsContext) {
        if (mReleased) {
            return;
        }
        doExecuteScript(javascript, path, jsContext);
    }

    public void doExecuteScript(String javascript, String path, JSContext jsContext) {
        if (TextUtils.isEmpty(javascript) || jsContext == null) {
            return;
        }
        jsContext.executeJS(javascript, path);
    }

    public JSContext getAppxJSContext() {
        return mAppxContext;
    }

    /** The app's own scripts share the appx context. */
    public JSContext getBizJSContext() {
        return mAppxContext;
    }

    public JsApiHandler createJsApiHandler() {
        return new JsApiHandler(mApp, this);
    }

    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker v8Worker) {
        return new ImportScriptsCallback(app, v8Worker);
    }

    public JsApiHandler getJsApiHandler() {
        return mJsApiHandler;
    }

    public ImportScriptsCallback getImportScriptsCallback() {
        return mImportScriptsCallback;
    }

    public String getWorkerId() {
        return mWorkerId;
    }

    public void setWorkerId(String workerId) {
        mWorkerId = workerId;
    }

    /** Where a plugin's worker script is: the plugin's own url in the worker's plugin list, or its place in the package. */
    public String getPluginUrl(String pluginName) {
        if (mPluginModels != null) {
            for (PluginModel pluginModel : mPluginModels) {
                if (pluginModel != null && TextUtils.equals(pluginName, pluginModel.getAppId())
                        && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
                    return pluginModel.getPackageUrl();
                }
            }
        }
        return "__plugin__/" + pluginName + "/index.worker.js";
    }

    public void onAlipayJSBridgeReady() {
        mBridgeReady = true;
        RVLogger.d(TAG, "JS bridge ready in " + getAppId());
    }

    public void setRenderReady() {
        mRenderReady = true;
    }

    public boolean isAppxLoaded() {
        return mAppxLoaded;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /** The worker is never paused with its app here, so scripts go on at once. */
    public void waitIfAppPaused() {
    }

    public void terminate() {
        mReleased = true;
        if (mEngine != null && mAppxContext != null) {
            mEngine.removeContext(mAppxContext);
        }
        if (mEngine != null) {
            mEngine.dispose();
            mEngine = null;
        }
        mThread.quitSafely();
    }

    @Override
    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    @Override
    public void destroy() {
        terminate();
    }

    /** Chooses the native plugins a worker loads and is told when they are preloaded. */
    public interface V8NativePluginDelegate {
        String[] onInitPlugins(V8Worker v8Worker, Bundle startupParams);

        void onPreLoadPlugins(String appId, String pageUrl, String[] pluginNames);
    }
}
