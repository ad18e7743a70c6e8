/*
 * Creates the renders and JS workers for a Triver mini app page, preferring ones preloaded earlier
 * by PreloadScheduler or stored on the page, and reports each step to remote logs and launch
 * monitor points. init decides whether the engine can start by checking the U4 web core, and for
 * groups other than AriverApp by waiting for it. createRender then returns an authorization render
 * or a WVRenderImpl that wraps a preloaded WMLTRWebView, and createWorker returns a JSI or V8
 * worker. A preloaded render or worker is reused only when its AppX version matches the package
 * now in memory, and for shops when its plugin or template versions match too; rejected ones are
 * released on the main thread ten seconds later. All renders share one handler thread owned by the
 * engine, and onDestroy tears down the last worker and that thread, while each instance method
 * except the two super$ helpers first forwards its call to a set $ipChange and then skips its own
 * body.
 */
package com.alibaba.triver.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.point.TemplateSnapshotPoint;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.preload.impl.render.RenderPreloadResource;
import com.alibaba.triver.preload.impl.render.WVRenderPreLoadJob;
import com.alibaba.triver.preload.impl.worker.ShopWorkerPreloadResource;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.support.ui.auth.settings.AuthorizeSettingRender;
import com.alibaba.triver.support.ui.auth.settings.AuthorizeSettingRenderNew;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRJsApiHandler;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Engine implementation creating Triver renders and workers.
 */
public class TriverEngineImpl extends BaseEngineImpl {

    // Looked up by name by the instant patch runtime
    public static transient volatile IpChange $ipChange;

    /**
     * Used only by the error log in addRenderPreloadHitMonitor; the other log calls pass their own
     * literal tags.
     */
    private static final String TAG = "TriverEngineImpl";
    /**
     * Result messages handed to EngineInitCallback.initResult; UC_INIT_FAIL_CODE is sent together
     * with UC_INIT_FAIL in both INIT_ENGINE_FAIL error logs, but not on the exception path, which
     * logs nothing.
     */
    private static final String UC_INIT_SUCCESS = "uc init success";
    private static final String UC_INIT_FAIL = "uc core init fail";
    private static final String UC_INIT_FAIL_CODE = "-9001";

    /**
     * Started in the constructor and quit in onDestroy; its looper backs the Handler given to each
     * WVRenderImpl this engine creates, so all renders of one engine share this single background
     * channel thread.
     */
    private HandlerThread mRenderChannelThread;
    /**
     * Holds the worker last returned by createWorker; onDestroy destroys only the worker held
     * here, and a failed createWorker leaves the previous value in place.
     */
    private Worker mWorker = null;
    /**
     * Receives the page's app on each createRender call and is destroyed in onDestroy.
     */
    private ShopDowngraderRuntimeTimer downgraderRuntimeTimer;

    /**
     * The channel thread is started at construction, so each engine instance keeps a live thread
     * until onDestroy quits it.
     */
    public TriverEngineImpl(String instanceId, Node node) {
        super(instanceId, node);
        mRenderChannelThread = new HandlerThread("TriverRenderChannelThread");
        mRenderChannelThread.start();
        downgraderRuntimeTimer = new ShopDowngraderRuntimeTimer();
    }

    @Override
    public void init(final InitParams initParams, final EngineInitCallback callback) {
        // When an IpChange is installed the whole call goes to it, and neither super.init nor the
        // callback runs here.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Lcom/alibaba/ariver/engine/api/bridge/model/InitParams;Lcom/alibaba/ariver/engine/api/bridge/model/EngineInitCallback;)V",new Object[]{this, initParams, callback});
        } else {
            try {
                // The base engine is initialized before the web core is checked, so it runs even
                // when the callback later reports failure.
                super.init(initParams, callback);
                JSONObject param = new JSONObject();
                // The app group sets the appType attached to every log below and also the policy
                // when U4 is not ready: AriverApp fails at once, any other group waits.
                String appGroup = RVProxy.get(IEnvProxy.class).getAppGroup();
                if ("AriverApp".equals(appGroup)) {
                    param.put("appType", "AriverApp");
                } else {
                    param.put("appType", "AliApp");
                }
                // Logs need initParams because the session id comes from its startParams; the
                // callback is still invoked when initParams is null.
                if (initParams != null) {
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "INIT_ENGINE_START",
                            TRiverUtils.getSessionId(initParams.startParams), getAppId(), param);
                }
                // Three outcomes: a ready U4 core reports success; AriverApp without U4 reports
                // failure without waiting; other groups call waitForU4Core and then succeed or
                // fail by a second isU4Core check.
                if (!WMLTRWebView.isU4Core()) {
                    if ("AriverApp".equals(appGroup)) {
                        callback.initResult(false, UC_INIT_FAIL);
                        if (initParams != null) {
                            RemoteLogUtils.errorLog("Triver/Runtime/Render", "INIT_ENGINE_FAIL",
                                    TRiverUtils.getSessionId(initParams.startParams), getAppId(), UC_INIT_FAIL_CODE, UC_INIT_FAIL, param);
                        }
                    } else {
                        WMLTRWebView.waitForU4Core();
                        // The value of TROrangeController.waitUCInitTime() is attached to
                        // whichever success or failure log follows.
                        param.put("waitUCTime", TROrangeController.waitUCInitTime());
                        if (WMLTRWebView.isU4Core()) {
                            if (initParams != null) {
                                RemoteLogUtils.eventLog("Triver/Runtime/Render", "INIT_ENGINE_SUCCESS",
                                        TRiverUtils.getSessionId(initParams.startParams), getAppId(), param);
                            }
                            callback.initResult(true, UC_INIT_SUCCESS);
                        } else {
                            if (initParams != null) {
                                RemoteLogUtils.errorLog("Triver/Runtime/Render", "INIT_ENGINE_FAIL",
                                        TRiverUtils.getSessionId(initParams.startParams), getAppId(), UC_INIT_FAIL_CODE, UC_INIT_FAIL, param);
                            }
                            callback.initResult(false, UC_INIT_FAIL);
                        }
                    }
                } else {
                    if (initParams != null) {
                        RemoteLogUtils.eventLog("Triver/Runtime/Render", "INIT_ENGINE_SUCCESS",
                                TRiverUtils.getSessionId(initParams.startParams), getAppId(), param);
                    }
                    callback.initResult(true, UC_INIT_SUCCESS);
                }
            } catch (Exception ignored) {
                // Any exception, including one from super.init or from a logging call, reports
                // failure with UC_INIT_FAIL and sends no remote log.
                callback.initResult(false, UC_INIT_FAIL);
            }
        }
    }

    @Override
    public Render createRender(final Activity activity, final Node node, final CreateParams params) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Render) change.ipc$dispatch("createRender.(Landroid/app/Activity;Lcom/alibaba/ariver/kernel/api/node/Node;Lcom/alibaba/ariver/engine/api/bridge/model/CreateParams;)Lcom/alibaba/ariver/engine/api/Render;", new Object[]{this, activity, node, params});
        }
        // Order of work: debug label, monitor properties, start log, downgrade timer, then either
        // an authorization render or a WVRenderImpl.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");
        // The WindVane bridge singleton is only switched on here, never switched off.
        if (TROrangeController.enableWVJSBridgeEnable()) {
            WVJsBridge.getInstance().setEnabled(true);
        }

        // Schedules the debug-only Prefetch label; the call returns at once in release builds.
        showPrefetchDebugPanel(activity, node);
        // node must be a Page, since this cast sits outside the try below; app stays null only
        // when node is null.
        Page page = (Page) node;
        App app = null;
        if(page != null){
            app = page.getApp();
        }
        // Any Throwable from here on, including one thrown by a render constructor, hands the app
        // to ShopEngineDowngrader.downgradeToWeex and makes createRender return null.
        try {
            if (page != null) {
                try {
                    // Both updates apply only to non-shop apps: the current activity is tagged as
                    // a mini app and the next opened page as coming from one, each with the same
                    // bucket id; failures are printed and do not stop render creation.
                    if(!TRiverUrlUtils.isShop(page.getApp())){
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("miniAppBucketId", String.valueOf(TROrangeController.bucketId));
                        properties.put("isMiniApp", "true");
                        RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page.getPageContext().getActivity(), properties);
                    }

                    if(!TRiverUrlUtils.isShop(page.getApp())){
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("miniAppBucketId",String.valueOf(TROrangeController.bucketId));
                        properties.put("fromMiniApp","true");
                        RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page.getPageContext().getActivity(), properties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject param = new JSONObject();
            if (params != null) {
                RemoteLogUtils.eventLog("Triver/Runtime/Render", "CREATE_RENDER_START",
                        TRiverUtils.getSessionId(params.startParams), page, param);
            }
            // The timer receives the page's app on every render creation, including authorization
            // renders.
            if (null != page && this.downgraderRuntimeTimer != null) {
                downgraderRuntimeTimer.setShopRuntimeDowngradeTimer(page.getApp());
            }

            // Authorization pages get a dedicated settings render instead of a web view, and no
            // preloaded render is taken from the page for them.
            if (TRiverUtils.isAuthPage(page.getOriginalURI())) {
                if (params != null) {
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "CREATE_AUTHORIZE_RENDER",
                            TRiverUtils.getSessionId(params.startParams), page, param);
                }
                // Only the exact string "true" selects AuthorizeSettingRenderNew; any other value,
                // including a different letter case, selects AuthorizeSettingRender.
                String subscribeSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true");
                if ("true".equals(subscribeSwitch)) {
                    return new AuthorizeSettingRenderNew(this, activity, page, params);
                } else {
                    return new AuthorizeSettingRender(this, activity, page, params);
                }
            } else {
                WMLTRWebView webView = null;
                try {
                    // The snapshot check comes first because both createRenderFor methods refuse
                    // the preloaded render when a snapshot file exists for the app.
                    ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
                    boolean snapshotEnable = false;
                    if(snapshotProxy != null){
                        snapshotEnable = snapshotProxy.isSnapshotFileExist(page.getApp());
                    }
                    // The AriverApp group always takes the common preload path, even for shop
                    // apps; other groups send shop apps to createRenderForShop.
                    if("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())){
                        webView = createRenderForCommon(page,snapshotEnable);
                    }else{
                        if(TRiverUrlUtils.isShop(page.getApp())){
                            webView = createRenderForShop(page,snapshotEnable);
                        }else{
                            webView = createRenderForCommon(page,snapshotEnable);
                        }
                    }
                } catch (Exception e) {
                    // A failure while taking a preloaded render is reported as a white-screen
                    // error and leaves webView null, so a WVRenderImpl is still created below.
                    Map<String,Object> exinfo = new HashMap<>();
                    exinfo.put("exception",e.toString());
                    RVProxy.get(RVMonitor.class).error(null, "RV_PAGE_ABNORMAL", "小程序-白屏-Crash5", "createRenderForCommon", new HashMap<String, String>(),exinfo);
                }

                try {
                    if (params != null) {
                        RemoteLogUtils.eventLog("Triver/Runtime/Render", "CREATE_RENDER_SUCCESS",
                                TRiverUtils.getSessionId(params.startParams), page, param);
                    }

                    // renderStart is added only if absent, so only the first render recorded
                    // against that monitor sets it.
                    LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
                    if (monitorData != null && !monitorData.containsKey("renderStart")) {
                        monitorData.addPoint("renderStart");
                    }
                } catch (Exception ignore) {
                    RVLogger.w("TriverEngineImpl", ignore.getMessage());
                }
                // webView is the preloaded view, or null when none was taken; the handler posts to
                // the shared render channel thread.
                return new WVRenderImpl(this, activity, (Page) node, params, webView, new Handler(mRenderChannelThread.getLooper()));
            }
        }catch (Throwable throwable){
            ShopEngineDowngrader.downgradeToWeex(app,null);
            return null;
        }
    }

    @Override
    public Worker createWorker(final Context context, Node node, final String workerName, String ua) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Worker) change.ipc$dispatch("createWorker.(Landroid/content/Context;Lcom/alibaba/ariver/kernel/api/node/Node;Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/engine/api/Worker;", new Object[]{this, context, node, workerName, ua});
        }

        // The registration flag and PreloadScheduler's static UA are set before anything else, so
        // both are set even if worker creation fails below.
        WVRenderPreLoadJob.setHasRegisterWorker(true);
        PreloadScheduler.UA = ua;
        // node must not be null; app is found by walking up from it and may be null if no ancestor
        // is an App.
        App app = node.bubbleFindNode(App.class);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker");
        try {
            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null) {
                monitorData.addPoint("workerStart");
            }
            // Decision examples: JSI enabled, no forced V8 and not blacklisted gives JSI; JSI
            // enabled with forced V8 gives V8; the shop JSI force flag gives JSI whatever the
            // other three flags are.
            boolean forceUseV8Worker = TROrangeController.needForceUseV8Worker(app);
            boolean useJsiWorker = TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app);
            boolean blacklisted = TROrangeController.isAppInJSIWorkerBlackList(app);
            boolean force = TBShopOrangeController.shopForceUseJSI(app);

            if ((useJsiWorker && !forceUseV8Worker && !blacklisted) || force) {
                JSONObject param = new JSONObject();
                param.put("core", "JSI");
                RemoteLogUtils.eventLog("Triver/Runtime/Worker", "CREATE_WORKER", TRiverUtils.getSessionId(app), app, param);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use jsi worker");
                mWorker = createJSIWorker(app, ua, workerName);
            } else {
                JSONObject param = new JSONObject();
                param.put("core", "V8");
                RemoteLogUtils.eventLog("Triver/Runtime/Worker", "CREATE_WORKER", TRiverUtils.getSessionId(app), app, param);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use v8 worker , forceUseV8Worker = " + forceUseV8Worker);
                mWorker = createV8Worker(app, ua, workerName);
                // The V8 path marks workerAppxLoaded right after creation; the JSI path marks it
                // inside createJSIWorker and only on a preload hit.
                if (monitorData != null && !monitorData.containsKey("workerAppxLoaded")) {
                    monitorData.addPoint("workerAppxLoaded");
                }
            }

            // Unlike the monitor point, this scene-param flag is set for both worker types.
            Bundle bundle = app != null ? app.getSceneParams() : null;
            if (bundle != null) {
                bundle.putBoolean("workerAppxLoaded", true);
            }
            RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "frameworkLoaded");
        } catch (Exception e) {
            // Any exception is reported as a JSEngine init failure and downgrades the app to Weex;
            // mWorker then keeps whatever it held before, possibly null, and that value is
            // returned.
            HashMap<String, Object> errorParams = new HashMap<String, Object>();
            RVProxy.get(RVMonitor.class).error(null, "RV_NATIVE_CUSTOM_ERROR", "Failed to initialize JSEngine.", "createWorker", new HashMap<String, String>(), errorParams);
            ShopEngineDowngrader.downgradeToWeex(app, null);
        }
        // Runs whether or not creation succeeded: the active page's TemplateSnapshotPoint is told
        // that the worker started.
        if(null != app){
            Page activePage = app.getActivePage();
            if (null != activePage) {
                TemplateSnapshotPoint point = ExtensionPoint.as(TemplateSnapshotPoint.class).node(activePage).create();
                point.workerStart();
            }
        }

        return mWorker;
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            // The worker is destroyed before super.onDestroy, and the render thread is stopped
            // after it.
            if (mWorker != null) {
                mWorker.destroy();
            }
            super.onDestroy();
            try {
                // quitSafely, on API 18 and up, lets messages already due run first; older devices
                // fall back to quit, which drops all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mRenderChannelThread.quitSafely();
                } else {
                    mRenderChannelThread.quit();
                }
                if(downgraderRuntimeTimer != null){
                    downgraderRuntimeTimer.destroy();
                }
            } catch (Throwable t) {
                // Errors while stopping the thread or the timer are only logged, so this block
                // never throws.
                RVLogger.e("mRenderChannelThread quit error", t);
            }
        }
    }

    @Override
    public String getInstanceId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getInstanceId.()Ljava/lang/String;", new Object[]{this});
        }
        // Without an installed IpChange this override returns null.
        return null;
    }

    @Override
    public boolean isReady() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isReady.()Z", new Object[]{this});
        }
        // Without an installed IpChange this always reports not ready.
        return false;
    }

    @Override
    public void setup(Bundle bundle, Bundle bundle1, EngineSetupCallback engineSetupCallback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // Without an installed IpChange this method does nothing.
            change.ipc$dispatch("setup.(Landroid/os/Bundle;Landroid/os/Bundle;Lcom/alibaba/ariver/engine/api/bridge/model/EngineSetupCallback;)V", new Object[]{this, bundle, bundle1, engineSetupCallback});
        }
    }

    private TRV8Worker createV8Worker(final App app, final String ua, final String workerId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TRV8Worker) change.ipc$dispatch("createV8Worker.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/triver_worker/v8worker/TRV8Worker;", new Object[]{this, app, ua, workerId});
        }
        // -1 is the start token when there is no app, and it is passed to the preload lookup
        // as-is.
        long appStartToken = -1;
        if (app != null) {
            appStartToken = app.getStartToken();
        }
        List<PluginModel> worker_plugins = null;
        // Debug control panel apps never take a preloaded worker; otherwise the ready worker for
        // this start token is taken and removed, so each preloaded worker is handed out at most
        // once.
        TRV8Worker worker = TRiverUtils.isDebugControlPanelApp(app) ? null
                : PreloadScheduler.getInstance().getAndRemoveReadyResult(appStartToken, TRV8Worker.class);
        if (worker == null) {
            RVLogger.e("TRV8Worker preLoad miss");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload miss");
            // On a miss app must be non-null; plugins are passed only when the app declares at
            // least one, otherwise null.
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0) {
                worker_plugins = appModel.getAppInfoModel().getPlugins();
            }
            worker = new TRV8Worker(app, ua, worker_plugins, null, null);
        } else {
            RVLogger.e("TRV8Worker preLoad hit");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload hit");
            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null && !monitorData.containsKey("workerPreloadHit")) {
                monitorData.addPoint("workerPreloadHit");
            }
        }
        // A preloaded worker with code preload enabled needs only setRenderReady, posted to its
        // own thread; the worker id and JS bridge steps below are not run for it.
        if (worker.isPreload() && TROrangeController.enableWorkerCodePreload()) {
            final TRV8Worker finalWorker = worker;
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalWorker.setRenderReady();
                }
            });
            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                monitorData.addPoint("callRenderReady");
            }
            return worker;
        }

        final TRV8Worker finalWorker1 = worker;
        // Every other worker gets its id, render-ready, the callRenderReady point and JS bridge
        // ready in that order on the worker thread; the method returns before this task runs.
        worker.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                finalWorker1.setWorkerId(workerId);
                finalWorker1.setRenderReady();
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                    monitorData.addPoint("callRenderReady");
                }
                finalWorker1.AlipayJSBridgeReady();
                RVLogger.e("TRiver Use TRV8Worker");
            }
        });
        return worker;
    }


    private TRVJSIWorker createJSIWorker(final App app, final String ua, final String workerId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TRVJSIWorker) change.ipc$dispatch("createJSIWorker.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/triver_worker/v8worker/jsi/TRVJSIWorker;", new Object[]{this, app, ua, workerId});
        }
        // Same start token rule as in createV8Worker.
        long appStartToken = -1;
        if (app != null) {
            appStartToken = app.getStartToken();
        }
        TRVJSIWorker postTask = null;
        List<PluginModel> worker_plugins = null;
        // Non-shop apps take a preloaded TRVJSIWorker; shop apps take a ShopWorkerPreloadResource
        // and keep its worker only if each plugin it preloaded has the app's developer version.
        if (!TRiverUtils.isDebugControlPanelApp(app)) {
            if (!TRiverUrlUtils.isShop(app)) {
                postTask = PreloadScheduler.getInstance().getAndRemoveReadyResult(appStartToken, TRVJSIWorker.class);
            } else {
                ShopWorkerPreloadResource shopWorkerPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(appStartToken, ShopWorkerPreloadResource.class);
                if (shopWorkerPreloadResource != null) {
                    postTask = shopWorkerPreloadResource.getWorker();
                    boolean preloadPluginVersionIsMatch = checkWorkerPreloadPluginVersionIsMatch(app, postTask);
                    if (!preloadPluginVersionIsMatch) {
                        // The preloaded plugins differ from the app's plugins, so the shop worker is dropped
                        destoryCanNotUseWorker(postTask);
                        postTask = null;
                    }
                }
            }
        }

        // A preloaded worker is only usable with the AppX version currently in memory
        boolean isWorkerAppxVersionMatch = TROrangeController.isBadBucket() ? false : isWorkerAppxVersionMatch(postTask);
        // A bad bucket rejects every preloaded worker; a null postTask also counts as a mismatch,
        // and its delayed destroy then does nothing since the task checks for null.
        if (!isWorkerAppxVersionMatch) {
            if(postTask != null){
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker appX version not match");
            }
            destoryCanNotUseWorker(postTask);
            postTask = null;
        }

        // app must be non-null here; plugins follow the same rule as in createV8Worker.
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                && appModel.getAppInfoModel().getPlugins().size() > 0) {
            worker_plugins = appModel.getAppInfoModel().getPlugins();
        }

        TRVJSIWorker resultWorker = null;
        // A fetched worker not flagged as preloaded is not reused even after passing the version
        // checks; a new worker gets its id, JS bridge ready and render-ready in that order, called
        // directly on this thread rather than posted.
        if (postTask == null || !postTask.isPreload()) {
            // No usable preloaded worker, create a new one
            resultWorker = new TRVJSIWorker(app, ua, worker_plugins, null, null);
            resultWorker.setWorkerId(workerId);
            resultWorker.AlipayJSBridgeReady();
            resultWorker.setRenderReady();

            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                monitorData.addPoint("callRenderReady");
            }
        } else {
            JSONObject info = new JSONObject();
            info.put("workerPreloadCtx", postTask.getSessionId());
            RemoteLogUtils.eventLog("Triver/Runtime/Worker", "WORKER_PRELOAD_HIT", TRiverUtils.getSessionId(app), app, info);
            // On reuse the worker is rebound to this app and its id updated from it before
            // setRenderReady is posted to the worker's own thread.
            resultWorker = postTask;
            postTask.setApp(app);
            postTask.updateWorkerId(app);
            final TRVJSIWorker finalPostTask = postTask;
            postTask.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalPostTask.setRenderReady();
                }
            });

            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                monitorData.addPoint("callRenderReady");
            }
            LaunchMonitorData monitorData1 = LaunchMonitorUtils.getSubMonitorData(app);
            if(monitorData1 != null && !monitorData1.containsKey("workerAppxLoaded")){
                monitorData1.addPoint("workerAppxLoaded");
            }
        }

        // Releases a fetched worker that was not reused because it was not flagged as preloaded.
        if (postTask != null && !postTask.isPreload()) {
            destoryCanNotUseWorker(postTask);
        }

        // True only on reuse, since a newly built worker is never the fetched one and a null
        // postTask never equals the non-null result.
        if (postTask == resultWorker) {
            if (TRiverUrlUtils.isShop(app)) {
                showShopWorkerPreCallApi(resultWorker);
            }
            TRiverUtils.toastInDebug("JSI Worker 预启动命中");
            if (app != null) {
                RVLogger.printPerformanceLog("Worker", "Worker preload 命中");
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
                // Unlike the other points in this method, workerPreloadHit is added without
                // checking for an existing entry.
                if (monitorData != null) {
                    monitorData.addPoint("workerPreloadHit");
                }
            }
        }
        return resultWorker;
    }

    /**
     * 判断当前preLoadWorker的AppX版本与主进程中使用的AppX版本是否一致
     */
    private boolean isWorkerAppxVersionMatch(TRVJSIWorker worker) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isWorkerAppxVersionMatch.(Lcom/alibaba/triver/triver_worker/v8worker/jsi/TRVJSIWorker;)Z", new Object[]{this, worker});
        }

        // A worker matches when the hashCode of the AppX package now in RAM equals the hash the
        // worker reports; with no worker or no package in RAM the result is false.
        if (worker == null) {
            return false;
        }

        TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxResourcePackage == null) {
            return false;
        }

        if (appxResourcePackage.hashCode() != worker.getAppxVersionHashCode()) {
            return false;
        }

        return true;
    }

    /**
     * 销毁一个不可用的worker
     */
    private void destoryCanNotUseWorker(final TRVJSIWorker worker) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destoryCanNotUseWorker.(Lcom/alibaba/triver/triver_worker/v8worker/jsi/TRVJSIWorker;)V", new Object[]{this, worker});
            return;
        }
        // Destruction waits 10 * 1000 ms, that is 10 seconds, on the main thread; a null worker is
        // accepted and exceptions from destroy are printed, not rethrown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (worker != null) {
                        worker.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10 * 1000);
    }

    private void showShopWorkerPreCallApi(final TRVJSIWorker worker) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showShopWorkerPreCallApi.(Lcom/alibaba/triver/triver_worker/v8worker/jsi/TRVJSIWorker;)V", new Object[]{this, worker});
            return;
        }
        // Nothing is shown without a top render to take the activity from, or without a worker.
        if (getTopRender() == null) {
            return;
        }
        if (worker == null) {
            return;
        }
        Activity topActivity = getTopRender().getActivity();
        // Only a TRJsApiHandler exposes the pre-called API set; names are joined one per line, so
        // APIs a and b give "a\nb\n", and an empty set shows no alert.
        if (worker.getJsApiHandler() instanceof TRJsApiHandler) {
            Set<String> precallApiSet = ((TRJsApiHandler) worker.getJsApiHandler()).getPreCallApiSet();
            StringBuilder sb = new StringBuilder();
            for (String api : precallApiSet) {
                sb.append(api).append("\n");
            }
            if (sb.length() != 0) {
                TRiverUtils.alertInDebug(topActivity, sb.toString(), "店铺Worker预加载信息");
            }
        }
    }

    /**
     * 检查ShopWorker内预加载的插件版本,如果没有命中的话直接弃用该Worker
     */
    private boolean checkWorkerPreloadPluginVersionIsMatch(App app, TRVJSIWorker worker) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("checkWorkerPreloadPluginVersionIsMatch.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/triver/triver_worker/v8worker/jsi/TRVJSIWorker;)Z", new Object[]{this, app, worker});
        }

        // A missing app, AppModel or AppInfoModel counts as a mismatch, but a null plugin list
        // counts as a match.
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }

        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (null == appInfoModel) {
            return false;
        }

        List<PluginModel> plugins = appInfoModel.getPlugins();
        if (plugins == null) {
            return true;
        }
        // Plugins the worker did not preload are skipped, and the first preloaded plugin whose
        // developer version differs fails the check; e.g. app plugins A 1.0.1 and B with A
        // preloaded at 1.0.0 skips B and fails on A. TextUtils.equals treats two nulls as equal.
        for (PluginModel pluginModel : plugins) {
            String appId = pluginModel.getAppId();
            if (!worker.isThisPluginPreloaded(appId)) {//worker没有预加载当前插件,直接跳过
                continue;
            }
            String devVersion = pluginModel.getDeveloperVersion();
            String workerPluginVersion = worker.getPreloadPluginVersion(appId);
            if (!TextUtils.equals(devVersion, workerPluginVersion)) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopWorker","plugin = " + appId + " preload plugin version = " + workerPluginVersion + " , pluginModel version is = " + devVersion +", not match");
                return false;
            }
        }
        return true;
    }
    /**
     * 检查预加载Render内的AppX版本和当前内存中的Appx版本是否一致
     */
    private boolean checkPreloadRenderAppxVersionIsMatch(RenderPreloadResource renderPreloadResource) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("checkPreloadRenderAppxVersionIsMatch.(Lcom/alibaba/triver/preload/impl/render/RenderPreloadResource;)Z", new Object[]{this, renderPreloadResource});
        }

        // The RAM package is checked before the resource, so a missing package fails even with a
        // resource; a match needs the resource's deploy version to equal the package's hashCode.
        TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxResourcePackage == null) {
            return false;
        }

        if(renderPreloadResource == null){
            return false;
        }
        int appxDepolyVersion = renderPreloadResource.getAppxDepolyVersion();

        if (appxDepolyVersion != appxResourcePackage.hashCode()) {
            return false;
        }

        return true;
    }

    /**
     * 检查预加载的Render和当前主进程中需要使用的模板是否一致
     */
    private boolean checkTemplateConfigIsMatch(RenderPreloadResource renderPreloadResource, App app) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("checkTemplateConfigIsMatch.(Lcom/alibaba/triver/preload/impl/render/RenderPreloadResource;Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, renderPreloadResource, app});
        }

        // A null app, resource, model or template config fails; otherwise the app's template
        // version must be non-null and equal the preloaded render's version.
        if (app == null || renderPreloadResource == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }

        TemplateConfigModel templateConfig = appModel.getAppInfoModel().getTemplateConfig();
        if (templateConfig == null) {
            return false;
        }

        String appXTemplateVersion = templateConfig.getTemplateVersion();
        String renderTemplateVersion = renderPreloadResource.getTemplateVerion();
        if (appXTemplateVersion != null) {
            return appXTemplateVersion.equals(renderTemplateVersion);
        }
        return false;
    }

    /**
     * 获取店铺提前预加载好的Render,没有可用的则返回null
     */
    private WMLTRWebView createRenderForShop(Page page,boolean snapshotEnable){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (WMLTRWebView) change.ipc$dispatch("createRenderForShop.(Lcom/alibaba/ariver/app/api/Page;Z)Lcom/alibaba/triver/triver_render/render/WMLTRWebView;", new Object[]{this, page,snapshotEnable});
        }
        WMLTRWebView webView = null;

        // Debug control panel apps never take a preloaded render.
        if (TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            return null;
        }
        // Returning here leaves the preloaded resource attached to the page, since it is read and
        // cleared only further down.
        if (snapshotEnable) {// With a snapshot the preloaded render is not used
            addRenderPreloadMissPointBySnapshotEnable(page);
            return null;
        }
        // The preload is used only when the app's vhost passes isRrenderPreloadVHost; otherwise
        // the page data is left untouched and null is returned.
        boolean infoVHost = CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()));
        if (infoVHost) {

            RenderPreloadResource renderPreloadResource = page.getData(RenderPreloadResource.class);
            page.setData(RenderPreloadResource.class, null);// The preloaded render is taken from the page only once

            // The render is used only if its AppX version matches and the app is a shop; a
            // template render must also match the app's template version, while a non-template
            // render needs no template check.
            if (renderPreloadResource != null) {
                boolean preloadRenderAppxVersionIsMatch = checkPreloadRenderAppxVersionIsMatch(renderPreloadResource);
                if (preloadRenderAppxVersionIsMatch) {
                    boolean tshop = TRiverUrlUtils.isShop(page.getApp());
                    if (tshop) {
                        if (renderPreloadResource.getWebView().isTemplateRender()) {
                            boolean isTemplateConfigMatch = checkTemplateConfigIsMatch(renderPreloadResource, page.getApp());
                            if (isTemplateConfigMatch) {
                                webView = renderPreloadResource.getWebView();

                                JSONObject info = new JSONObject();
                                info.put("renderPreloadCtx", renderPreloadResource.getSessionId());
                                RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_PRELOAD_HIT", TRiverUtils.getSessionId(page), page, info);
                            } else {
                                addRenderPreloadMissPointByTemplateVersionMiss(page);
                            }
                        } else {
                            webView = renderPreloadResource.getWebView();
                        }
                    }
                } else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }
            // renderPreloadResource is non-null whenever webView is set, because webView only ever
            // comes from it; a rejected or missing resource goes to destroyRenderPreloadResource,
            // which ignores null.
            if (webView != null) {
                addRenderPreloadHitMonitor(page,renderPreloadResource.getWebView().isTemplateRender());
            } else {// Release the unused preloaded render

                destroyRenderPreloadResource(renderPreloadResource);

                RVLogger.e("Render", "Webview preLoad miss");
            }

        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }

    /**
     * Releases an unused preloaded render after a delay.
     */
    private void destroyRenderPreloadResource(final RenderPreloadResource renderPreloadResource){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroyRenderPreloadResource.(Lcom/alibaba/triver/preload/impl/render/RenderPreloadResource;)V", new Object[]{this, renderPreloadResource});
            return;
        }

        // The release runs 10 seconds later on the main thread; only errors while scheduling are
        // caught here, not errors thrown by releaseResource.
        if (renderPreloadResource != null) {
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.e("Render", "release missed webview");
                        renderPreloadResource.releaseResource();
                    }
                }, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the preloaded render of a common mini app, or null if none is usable.
     */
    private WMLTRWebView createRenderForCommon(Page page,boolean snapshotEnable){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (WMLTRWebView) change.ipc$dispatch("createRenderForCommon.(Lcom/alibaba/ariver/app/api/Page;Z)Lcom/alibaba/triver/triver_render/render/WMLTRWebView;", new Object[]{this, page,snapshotEnable});
        }
        WMLTRWebView webView = null;

        if (TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            return null;
        }
        if (snapshotEnable) {// With a snapshot the preloaded render is not used
            addRenderPreloadMissPointBySnapshotEnable(page);
            return null;
        }
        boolean infoVHost = CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()));
        if (infoVHost) {

            // Reads the BasicMiniAppRenderPreloadResource slot rather than the shop slot, and
            // clears it before the checks so each preload is offered to one render only.
            RenderPreloadResource renderPreloadResource = page.getData(BasicMiniAppRenderPreloadResource.class);
            page.setData(BasicMiniAppRenderPreloadResource.class, null);// The preloaded render is taken from the page only once

            if (renderPreloadResource != null) {
                boolean preloadRenderAppxVersionIsMatch = checkPreloadRenderAppxVersionIsMatch(renderPreloadResource);
                // Only the AppX version is checked, with no shop or template condition, so the hit
                // monitor below is always told the render is not a template render.
                if (preloadRenderAppxVersionIsMatch) {

                    webView = renderPreloadResource.getWebView();
                    JSONObject info = new JSONObject();
                    info.put("renderPreloadCtx", renderPreloadResource.getSessionId());
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_PRELOAD_HIT", TRiverUtils.getSessionId(page), page, info);
                } else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }
            if (webView != null) {
                addRenderPreloadHitMonitor(page,false);
            } else {// Release the unused preloaded render

                destroyRenderPreloadResource(renderPreloadResource);

                RVLogger.e("Render", "Webview preLoad miss");
            }

        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }

    /**
     * Records a render preload miss caused by a different AppX version.
     */
    private void addRenderPreloadMissPointByAppXMiss(Page page) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addRenderPreloadMissPointByAppXMiss.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }

        RVLogger.e("Render", "Preload Render APPX version do not match the appx version in memory.");
        // Adds renderPreloadAppxMiss only when the page has a launch monitor.
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadAppxMiss");
        }
    }

    /**
     * Records a render preload hit, and a template snapshot hit for template renders.
     */
    private void addRenderPreloadHitMonitor(Page page,boolean isTemplateRender){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addRenderPreloadHitMonitor.(Lcom/alibaba/ariver/app/api/Page;Z)V", new Object[]{this, page,isTemplateRender});
            return;
        }

        RVLogger.e("Render", "Webview preLoad hit");
        RVLogger.printPerformanceLog("Render", "Render preload 命中");
        try {
            // The debug toast is posted to the UI executor so it can be shown from any calling
            // thread; non-debug APKs skip it.
            final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (context != null && com.alibaba.triver.kit.api.utils.CommonUtils.isApkDebug(context)) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "命中 Render预启", Toast.LENGTH_LONG).show();
                    }
                });
            }

            if (page != null) {
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
                if (monitorData != null) {
                    monitorData.addPoint("renderPreloadHit");
                }
                // Template renders add templateSnapshotHit on top of renderPreloadHit.
                if(isTemplateRender && monitorData != null){
                    monitorData.addPoint("templateSnapshotHit");
                }
            }
        } catch (Exception e) {
            // Monitor failures are only logged and never reach render creation.
            RVLogger.e(TAG, "snapshot hit monitor error!");
        }
    }

    /**
     * Records that the preloaded render is skipped because a snapshot exists.
     */
    private void addRenderPreloadMissPointBySnapshotEnable(Page page) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addRenderPreloadMissPointBySnapshotEnable.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }

        // Adds renderPreloadSnapshotMiss only when the page has a launch monitor.
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadSnapshotMiss");
        }
        RVLogger.e("Render", "snapshot enable , will not use preload webView");
    }

    /**
     * Records a render preload miss caused by a different template version.
     */
    private void addRenderPreloadMissPointByTemplateVersionMiss(Page page){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addRenderPreloadMissPointByTemplateVersionMiss.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }

        // Adds renderPreloadTemplateVersionMiss only when the page has a launch monitor.
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadTemplateVersionMiss");
        }
        RVLogger.e("Render", "template version miss , will not use preload webView");
    }

    private void showPrefetchDebugPanel(final Activity activity, final Node node) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showPrefetchDebugPanel.(Landroid/app/Activity;Lcom/alibaba/ariver/kernel/api/node/Node;)V", new Object[]{this, activity, node});
            return;
        }

        if (!CommonUtils.isApkDebug()) {// Only shown in debug builds
            return;
        }

        // The debug control panel app never gets the label.
        App app = TRiverUtils.getAppByNode(node);
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return;
        }
        // The label is added 2 * 1000 ms, that is 2 seconds, later on the main thread; a null
        // activity or a decor view that is not a ViewGroup adds nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    return;
                }
                try {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView == null) {
                        return;
                    }
                    if (decorView instanceof ViewGroup) {
                        TextView textView = new TextView(activity);
                        textView.setText("Prefetch");
                        textView.setTextColor(Color.RED);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Placed at the vertical center of the start edge; tapping it opens the
                        // prefetch activity for this node through TriverAnalyticsPoint.
                        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                        ((ViewGroup) decorView).addView(textView, layoutParams);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ExtensionPoint.as(TriverAnalyticsPoint.class).create().showPrefetchActivity(activity, node);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Any failure while adding the label is printed only.
                    e.printStackTrace();
                }
            }
        }, 2 * 1000);

    }

    /**
     * Lets a patch call the super implementations of overridden methods.
     */
    public static Object ipc$super(TriverEngineImpl impl, String methodName, Object... args) {
        try {
            // Chooses the super call by the hash code of methodName: one case runs the base init,
            // the other the base onDestroy, and any other name raises InstantReloadException
            // naming the method and its hash.
            switch (methodName.hashCode()) {
                case -1656959786:
                    impl.super$init((InitParams) args[0], (EngineInitCallback) args[1]);
                    return null;
                case -1504501726:
                    impl.super$onDestroy();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/engine/TriverEngineImpl"));
            }
        } catch (Throwable undeclared$) {
            // Every Throwable, including the InstantReloadException above, is rethrown unchanged
            // through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the type parameter T lets a checked Throwable leave without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to the base onDestroy, which it can't call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives the static ipc$super access to the base init in the same way.
     */
    private void super$init(InitParams initParams, EngineInitCallback callback) {
        super.init(initParams, callback);
    }
}
