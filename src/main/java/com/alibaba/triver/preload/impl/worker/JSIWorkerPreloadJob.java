/*
 * Creates a JSI worker ahead of app launch at the PROCESS_CREATE, CLOSE_APP and AFTER_PAGE_LOADED
 * points, and destroys any ready worker at WIDGET_START. Creation happens only in the main
 * process, after the device blacklist and switch checks and a verification of the appx package
 * held in RAM. An existing ready worker is reused unless it is already marked preloaded, in which
 * case it is destroyed and replaced. A new worker needs PreloadScheduler.UA, which
 * prepareUserAgent fills by building a throwaway WMLTRWebView on the UI executor and waiting up to
 * ten seconds.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {
    /**
     * Static counter shared by all instances and never reset; each preLoad takes the next value,
     * giving session ids WorkerPreload_1, WorkerPreload_2 and so on.
     */
    private static int preLoadSession = 1;
    private String sessionId;

    @Override
    @RunningAfterAppxJob(true)
    public TRVJSIWorker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // The session id is taken before the main-process check, so calls outside the main process
        // still use up a counter value.
        sessionId = "WorkerPreload" + "_" + preLoadSession++;
        if (!isMainProcess())
            return null;
        return commonPreload(params, pointType);
    }

    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    public TRVJSIWorker commonPreload(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        //When widget is opened, just remove the ready result;
        if (PreloadScheduler.PointType.WIDGET_START.equals(pointType)) {
            TRVJSIWorker worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);
            if (worker != null) {
                worker.destroy();
            }
            return null;
        }
        //PROCESS_CREATE, CLOSE_APP, AFTER_PAGE_LOADED
        if (!(PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType) || PreloadScheduler.PointType.CLOSE_APP.equals(pointType)
                || PreloadScheduler.PointType.AFTER_PAGE_LOADED.equals(pointType))) {
            return null;
        }
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_START", sessionId, null);
        // The blacklist and switch checks return null without calling onFailed, so they report no
        // failure stage; only the blacklist sends a perf log.
        if (TROrangeController.isThisDeviceInPreloadBlackList()) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "this device in preload black list ,preload stop");
            return null;
        }
        if (!TROrangeController.enableBasicWorkerPreload())
            return null;

        long startTime = System.currentTimeMillis();
        //resource verify
        boolean verifyRet = TRiverUtils.verifyAppXResource(AppxLoadUtils.getAppxPackageFromRAM(), "WorkerResourceVerify");
        if (!verifyRet) {
            onFailed(System.currentTimeMillis() - startTime, 203, sessionId);
            return null;
        }

        // The ready worker is removed from the scheduler either way. A worker already marked
        // preloaded, a flag JSIWorkerCodePreloadJob sets when binding an app, is destroyed. An
        // unmarked one is returned as is, without calling onSuccess.
        TRVJSIWorker worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);
        if (worker != null) {
            if (worker.isPreload()) {
                try {
                    worker.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , but has already preload \uff0ccan not reuse");
            } else {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , reuse");
                return worker;
            }
        }
        prepareUserAgent();

        // prepareUserAgent can return with UA still null: when waitForU4Core is false, when
        // building the web view fails, or when the ten-second wait runs out.
        if (PreloadScheduler.UA == null) {
            onFailed(System.currentTimeMillis() - startTime, 201, sessionId);
            return null;
        }
        // Reset so that a constructor exception leaves worker null and leads to the stage 200
        // failure below.
        worker = null;
        try {
            worker = new TRVJSIWorker(null, PreloadScheduler.UA, null, null, null);
            worker.setSessionId(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        if (worker != null) {

            onSuccess(endTime - startTime, sessionId);
            // Success also notifies WorkerInitUtils that the worker is inited before app start;
            // the reuse path above skips both calls.
            WorkerInitUtils.notifyWorkerInitedBeforeAppStart(worker);
        } else {
            onFailed(endTime - startTime, 200, sessionId);
        }
        return worker;
    }

    /**
     * Returns at once if UA is already set, so once it has been filled no further web view is
     * built. If waitForU4Core returns false, nothing is attempted and UA stays null.
     */
    public static void prepareUserAgent(){
        if (PreloadScheduler.UA != null) {
            return;
        }
        if (WMLTRWebView.waitForU4Core()) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The web view is built on the UI executor while the caller blocks on the latch.
            // countDown sits in finally, so a failing web view releases the wait at once.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        // UA is the web view's user agent string, a space, then the engine suffix.
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                // The await result is ignored, so after a timeout the method just returns, and the
                // still-queued task may set UA later.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(long cost, String sessionId) {
        // Success and failure both build the pointer with status 1. Only the boolean flag and the
        // stage argument differ, with stage 0 on success.
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1d).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", true, cost, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload success , cost = " + cost);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_SUCCESS", sessionId, null);
    }

    @Override
    public void onFailed(long cost, int stage, String sessionId) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1d).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", false, cost, stage);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload failed , code = " + stage);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_FAILED", sessionId, null);
    }

    /**
     * Checked on every preLoad call; outside the main process preLoad returns null.
     */
    public boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }
}
