/*
 * Builds a preloaded V8 worker for a mini app so that a later launch can take a worker that is
 * already running, and tears that worker down when an app closes. The scheduler calls preLoad with
 * an extra-info map and a point type. The job returns null when it is switched off, when JSI
 * workers replace V8 workers, or when the app is a widget or the debug control panel. On CLOSE_APP
 * it destroys the worker cached under key -1L. On CREATE_APP it replaces that worker with a new
 * TRV8Worker, and the new worker's JS-bridge-ready event is passed to the WorkerPreloadPoint
 * extension.
 */
package com.alibaba.triver.preload.impl.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    /**
     * When this is set, every method in the class hands its call and arguments to it and returns
     * that result, skipping the body below.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns the worker the scheduler should keep as this job's ready result, or null when
     * nothing should be cached for this point type.
     */
    @Override
    @PreloadThreadType(value = ExecutorType.URGENT)
    public TRV8Worker preLoad(Map<String, Object> extraInfo, PreloadScheduler.PointType pointType) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (TRV8Worker) ipChange$.ipc$dispatch("preLoad.(Ljava/util/Map;Lcom/alibaba/triver/kit/api/preload/core/PreloadScheduler$PointType;)Lcom/alibaba/triver/triver_worker/v8worker/TRV8Worker;", new Object[]{this, extraInfo, pointType});
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "Start V8WorkerPreLoadJob");
        TRV8Worker v8Worker;
        // The app comes from the "app" entry of extraInfo and may be null; only the CREATE_APP
        // branch checks it before building a worker.
        App app = (App) extraInfo.get("app");
        //内嵌小程序不做预加载
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        // JSI worker 开关打开，JSI worker 替代 v8 worker
        if(TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return null;
        }

        // worker 代码预加载开关关闭时，不预热 v8worker
        if(!TROrangeController.enableWorkerCodePreload()) {
            return null;
        }
        // Debug control panel apps and widgets never get a preloaded worker.
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return null;
        }
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        // On app close, the worker cached under key -1L is taken out of the scheduler and
        // destroyed, so no preloaded engine outlives the app. Returning null caches nothing new.
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            //这里用来清除缓存preload worker
            TRV8Worker previous = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            if (previous != null) {
                previous.destroy();
            }
            return null;
        }
        //如果创建页面并且UA是非空，继续
        if (PreloadScheduler.PointType.CREATE_APP == pointType && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            // With no UC JS engine initialised there is nothing to run the worker on, so no worker
            // is made.
            if (!Triver.isInitUCJSEngine()) {
                return null;
            }
            //这里用来清除缓存preload worker
            TRV8Worker previous = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            if (previous != null) {
                previous.destroy();
            }
            if (app != null) {
                v8Worker = null;
                try {
                    AppModel appModel = app.getData(AppModel.class);
                    // Plugins are passed only when the app info has a non-empty list; a missing
                    // model, missing info or empty list all give null.
                    List plugins = appModel != null && appModel.getAppInfoModel() != null
                            && appModel.getAppInfoModel().getPlugins() != null
                            && appModel.getAppInfoModel().getPlugins().size() > 0
                            ? appModel.getAppInfoModel().getPlugins()
                            : null;
                    //v8 worker创建
                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
                    // The listener logs the end of initialisation. Once the JS bridge is ready, it
                    // offers the worker to the WorkerPreloadPoint extension for this app.
                    v8Worker = new TRV8Worker(app, PreloadScheduler.UA, plugins, null, new TRV8Worker.V8WorkerInitListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onInitFinished(TRV8Worker worker) {
                            IpChange ipChange$ = $ipChange;
                            if (ipChange$ instanceof IpChange) {
                                ipChange$.ipc$dispatch("onInitFinished.(Lcom/alibaba/triver/triver_worker/v8worker/TRV8Worker;)V", new Object[]{this, worker});
                                return;
                            }
                            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                        }

                        @Override
                        public void onJSBridgeReady(TRV8Worker worker) {
                            IpChange ipChange$ = $ipChange;
                            if (ipChange$ instanceof IpChange) {
                                ipChange$.ipc$dispatch("onJSBridgeReady.(Lcom/alibaba/triver/triver_worker/v8worker/TRV8Worker;)V", new Object[]{this, worker});
                                return;
                            }
                            // The extension is resolved on the app's node, so only extensions
                            // registered for this app see the preloaded worker.
                            ExtensionPoint.as(WorkerPreloadPoint.class).node(app).create().onWorkerPreloaded(app, worker);
                        }
                    });
                    //v8 worker预加载标志
                    v8Worker.setPreload(true);
                } catch (Throwable e) {
                    // If the constructor throws, v8Worker stays null and null is returned. If
                    // setPreload throws, the worker is still returned, without the preload flag.
                    RVLogger.e("TRV8Worker preLoad exception!");
                }
                RVLogger.e("TRV8Worker preLoad success!");
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "End V8WorkerPreLoadJob");
                // The returned worker becomes the scheduler's ready result for TRV8Worker, the
                // same type the close and create branches later remove.
                return v8Worker;
            }
        }
        return null;
    }

    /**
     * The scheduler files and looks up this job's result by this class, which matches the class
     * passed to getAndRemoveReadyResult above.
     */
    @Override
    public Class<TRV8Worker> getResultClazz() {
        IpChange ipChange$ = $ipChange;
        return ipChange$ instanceof IpChange ? (Class) ipChange$.ipc$dispatch("getResultClazz.()Ljava/lang/Class;", new Object[]{this}) : TRV8Worker.class;
    }

    /**
     * A fixed name that identifies this job in the scheduler.
     */
    @Override
    public String getJobName() {
        IpChange ipChange$ = $ipChange;
        return ipChange$ instanceof IpChange ? (String) ipChange$.ipc$dispatch("getJobName.()Ljava/lang/String;", new Object[]{this}) : "v8worker-preload";
    }
}
