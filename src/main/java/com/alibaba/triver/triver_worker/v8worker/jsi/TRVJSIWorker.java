/*
 * Extends the base V8 worker with app-specific startup, monitoring and preload handling. When the
 * app has FCanvas enabled, it installs a native plugin delegate and reflectively initializes the
 * engine before startup params are pushed. It injects the client extend config once before the
 * appx framework runs. It wraps each script execution in perf stage logs and reports an error when
 * a known resource script arrives empty. The current app is kept in sync with the JS API handler
 * and the import callback, and the class tracks preload state, preloaded plugin versions, the appx
 * version hash and a session id, which feed executePrefetchJs and related checks.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class TRVJSIWorker extends V8Worker {
    /**
     * Mirrors the app held by the superclass; setApp updates both, and this copy is read by the
     * FCanvas checks, launch monitoring, prefetch and the terminate log.
     */
    private App app;
    public String sessionId;

    public TRVJSIWorker(App app, String id, @Nullable List<PluginModel> plugins, @Nullable HandlerThread thread, CountDownLatch startupWait) {
        super(app, id, plugins, thread, startupWait);
        this.app = app;
    }

    /**
     * Guards beforeAppXExecute so the client extend config is injected at most once per worker
     * instance, even if that hook runs again.
     */
    private boolean dslExec = false;

    /**
     * Does nothing unless the app is non-null and has FCanvas; it is called from
     * doInjectStartupParamsAndPushWorker before the super call, so the delegate is installed
     * before plugins are initialized.
     */
    private void setV8PluginDelegateIfNeeded(App app) {
        if (app != null && TROrangeController.hasFCanvas(app)) {
            setNativePluginDelegate(new V8Worker.V8NativePluginDelegate() {
                @Override
                public String[] onInitPlugins(V8Worker v8Worker, Bundle startupParams) {
                    String appId = v8Worker.getAppId();
                    if (!TextUtils.isEmpty(appId)) {
                        String[] pluginNames = RVProxy.get(V8Proxy.class).getV8PluginNameList(appId, startupParams);
                        if (pluginNames != null && pluginNames.length > 0) {
                            Set<String> pluginSet = new HashSet<>();
                            // Each name gets "_jsi" appended, then goes through addStringToSet,
                            // which trims it and lets the set collapse duplicates; e.g.
                            // ["canvas","canvas"] yields {"canvas_jsi"}, and the returned array
                            // order follows the HashSet, not the input.
                            for (String plugin : pluginNames) {
                                plugin = plugin + "_jsi";
                                addStringToSet(pluginSet, plugin);
                            }
                            if (!pluginSet.isEmpty()) {
                                String[] pluginNameList = pluginSet.toArray(new String[0]);
                                // The static JSI-mode flag is set only when at least one plugin
                                // name survives; every other path returns null and leaves the flag
                                // untouched.
                                TROrangeController.sIsFCanvasJSIMode = true;
                                RVLogger.d("[FCanvas] V8NativePluginDelegate#onInitPlugins success: " + Arrays.toString(pluginNameList));
                                return pluginNameList;
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onPreLoadPlugins(String appId, String pageUrl, String[] strings) {
                    RVLogger.d("[FCanvas] V8NativePluginDelegate#onPreLoadPlugins : " + Arrays.toString(strings));
                }
            });
            RVLogger.d("[FCanvas] setV8PluginDelegate success");
        }
    }

    @Override
    public String getUserAgent() {
        return super.getUserAgent();
    }

    // Bridge readiness is forwarded only through AlipayJSBridgeReady()
    @Override
    public void onAlipayJSBridgeReady() {
    }

    /**
     * Public entry that reaches the superclass bridge-ready handling, since the overridden
     * callback above is a no-op.
     */
    public void AlipayJSBridgeReady() {
        super.onAlipayJSBridgeReady();
    }

    @Override
    public void doInjectStartupParamsAndPushWorker() {
        if (app != null && TROrangeController.hasFCanvas(app)) {
            setV8PluginDelegateIfNeeded(app);
            // The engine init is looked up by reflection, and any Throwable is only logged, so
            // startup continues into the super call either way.
            try {
                Class<?> triverSdk = Class.forName("com.alibaba.triver.TRiverSDK");
                Method initTriverEngine = triverSdk.getDeclaredMethod("initTriverEngine");
                initTriverEngine.invoke(null);
                RVLogger.d("[FCanvas] try load v8 before native plugin register");
            } catch (Throwable t) {
                RVLogger.e("unexpected error: ", t);
            }
        }
        super.doInjectStartupParamsAndPushWorker();
    }

    @Override
    public void beforeAppXExecute() {
        // Super runs first, then the config script is executed in the appx context.
        super.beforeAppXExecute();
        if (!dslExec) {
            String dsl = FileUtils.getClientExtendConfig();
            executeScript(dsl,"Inject CLIENT_EXTEND_CONFIG", getAppxJSContext());
            dslExec = true;
        }
    }

    @Override
    public void setRenderReady() {
        super.setRenderReady();
        // The renderReady point is added only if absent, so repeated setRenderReady calls keep the
        // first timestamp.
        LaunchMonitorData data = LaunchMonitorUtils.getSubMonitorData(app);
        if (data != null && !data.containsKey("renderReady")) {
            data.addPoint("renderReady");
        }
    }

    @Override
    public void doExecuteScript(String javascript, String path, JSContext jsContext) {
        // Perf stage logs bracket execution only when a path is given.
        if (!TextUtils.isEmpty(path)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "Start Execute JavaScript: " + path);
        }
        super.doExecuteScript(javascript, path, jsContext);
        if (!TextUtils.isEmpty(path)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "End Execute JavaScript: " + path);
        }
        // An empty script with a known path is reported as missing; branches are checked in order
        // and the first match wins, so a plugin URL like ".../__plugins__/x/index.worker.js"
        // reports "pluginNull" rather than "appJSNull", with "-10" for shop apps and "-600010"
        // otherwise.
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(javascript)) {
            String resourceUrl = "";
            String errCode = "";
            if (path.contains("hybrid.miniapp.taobao.com/__plugins__")) {
                errCode = TRiverUrlUtils.isShop(getApp()) ? "-10" : "-600010";
                resourceUrl = "pluginNull";
            } else if (path.contains("index.worker.js")) {
                errCode = TRiverUrlUtils.isShop(getApp()) ? "-11" : "-600011";
                resourceUrl = "appJSNull";
            } else if (path.contains("af-appx.worker.min.js")) {
                // A null app here means the appx script was requested before any app was attached,
                // which gets its own code.
                if (getApp() == null) {
                    errCode = "-10000";
                    resourceUrl = "workerPreloadAppxNull";
                } else {
                    errCode = TRiverUrlUtils.isShop(getApp()) ? "-12" : "-600012";
                    resourceUrl = "appxNull";
                }
            }
            // Paths that match none of the three patterns leave resourceUrl empty and produce no
            // report.
            if (!TextUtils.isEmpty(resourceUrl)) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("resourceUrl", resourceUrl);
                RVProxy.get(RVMonitor.class).error(null, "RV_NATIVE_CUSTOM_ERROR", errCode,
                        "Worker 页面资源丢失，页面白屏", new HashMap<String, String>(), extras
                );
            }
        }
    }


    @Override
    public JsApiHandler createJsApiHandler() {
        return new TRJsApiHandler(app, this);
    }

    @Override
    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker v8Worker) {
        return new TRImportScriptCallback(app, v8Worker);
    }

    /**
     * Volatile so a preload flag set on one thread is visible to the thread running
     * executePrefetchJs.
     */
    private volatile boolean preload = false;

    // 是否为预加载Worker
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return this.preload;
    }


    @Override
    public void setApp(App app) {
        // The handler and callback built by createJsApiHandler and createImportScriptCallback also
        // hold the app, so they are updated too when the worker is reassigned.
        super.setApp(app);
        this.app = app;
        if (getJsApiHandler() != null) {
            getJsApiHandler().setApp(app);
        }
        if (getImportScriptsCallback() != null) {
            getImportScriptsCallback().setApp(app);
        }
    }

    public String updateWorkerId(App app) {
        String workerId = null;
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            String vhost = appModel.getAppInfoModel().getVhost();
            workerId = getWorkerId();
            if (workerId == null) {
                if (vhost.startsWith("https://")) {
                    workerId = vhost + "/index.worker.js";
                } else {
                    workerId = "https://" + vhost + "/index.worker.js";
                }
                setWorkerId(workerId);
            }
        }
        return workerId;
    }

    public void executePrefetchJs() {
        // Requires both the preload flag and the preload switch; the perf log below is sent even
        // when there is no app or script URL.
        if (isPreload() && TROrangeController.enableWorkerCodePreload()) {
            String scriptUrl = app != null ? updateWorkerId(app) : null;
            {
                IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
                tracker.sendPerfStageLog("Worker", "worker code preload");
            }
            if (app != null && TROrangeController.enablePrefetchJs(app) && scriptUrl != null) {
                // Prefers the business context, falls back to the appx context, and skips the
                // import if neither exists.
                JSContext jsContext = getBizJSContext();
                if (jsContext == null) {
                    jsContext = getAppxJSContext();
                }
                if (jsContext != null) {
                    // Derives the prefetch URL by swapping the file name, e.g.
                    // ".../index.worker.js" becomes ".../prefetch.js".
                    scriptUrl = scriptUrl.replace("index.worker.js", "prefetch.js");
                    doImportScripts(scriptUrl, jsContext);
                    IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
                    tracker.sendPerfStageLog("Prefetch", "do Prefetch Js");
                }
            }
        }
    }

    @Override
    public void terminate() {
        super.terminate();
        // The destroy event is logged after super.terminate, using the session id derived from the
        // current app.
        RemoteLogUtils.eventLog("Triver/Runtime/Worker", "WORKER_DESTROY", TRiverUtils.getSessionId(app), app, null);
    }


    @Override
    public String getPluginUrl(String pluginName) {
        if (app != null) {
            String url = super.getPluginUrl(pluginName);
            // Relative "__plugin__" URLs from super are rewritten to the absolute plugin worker
            // URL; with no app, that absolute form is returned without consulting super.
            if (url.startsWith("__plugin__")) {
                return "https://hybrid.miniapp.taobao.com/__plugins__/" + pluginName + "/index.worker.js";
            } else {
                return url;
            }
        }
        return "https://hybrid.miniapp.taobao.com/__plugins__/" + pluginName + "/index.worker.js";
    }

    /**
     * Concurrent because setters and readers may run on different threads; the setter skips null
     * names and versions, which ConcurrentHashMap would reject.
     */
    private Map<String, String> preloadPluginVersionMap = new ConcurrentHashMap<>();
    //预加载插件的版本
    public void setPreloadPluginVersion(String pluginName, String version) {
        if (pluginName != null && version != null) {
            preloadPluginVersionMap.put(pluginName, version);
        }
    }

    public String getPreloadPluginVersion(String pluginName) {
        if (pluginName == null) {
            return null;
        }
        return preloadPluginVersionMap.get(pluginName);
    }

    /**
     * A plugin counts as preloaded as soon as any version was recorded for it.
     */
    public boolean isThisPluginPreloaded(String pluginName) {
        if (pluginName == null) {
            return false;
        }
        return preloadPluginVersionMap.containsKey(pluginName);
    }

    //预加载appx版本号
    private int appxVersionHashCode = 0;
    public void setAppxVersionHashCode(int appxVersionHashCode) {
        this.appxVersionHashCode = appxVersionHashCode;
    }

    public int getAppxVersionHashCode() {
        return appxVersionHashCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Null text, or text that is blank after trimming, is ignored; anything else is added in
     * trimmed form.
     */
    public void addStringToSet(Set<String> set, String text) {
        String key = null;
        if (text != null) {
            key = text.trim();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        set.add(key);
    }
}
