/*
 * Preload job that manages a single ready V8 worker held by the scheduler. On CLOSE_APP it
 * discards the ready worker. On CREATE_APP, once PreloadScheduler.UA is set, it destroys any
 * earlier worker and builds a new one for the app in the map, waiting a bounded time for its init
 * callback. Every other case returns null.
 */
package com.alibaba.triver.preload.basic;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 预加载 V8 Worker
 */
public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    @Override
    public TRV8Worker preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            // Removes any ready worker so a stale one is not handed out, and destroys it.
            TRV8Worker previous = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            if (previous != null) {
                previous.destroy();
            }
            return null;
        }
        // UA is filled in by WVRenderPreLoadJob from its web view, so until that job has run no
        // worker is built here.
        if (PreloadScheduler.PointType.CREATE_APP == pointType && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            TRV8Worker previous = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            if (previous != null) {
                previous.destroy();
            }
            App app = (App) map.get("app");
            // With no App under "app" the method falls through and returns null, after the old
            // worker is already gone.
            if (app != null) {
                TRV8Worker worker = null;
                try {
                    AppModel appModel = app.getData(AppModel.class);
                    List pluginModels = null;
                    // The plugin list is passed only when it is non-empty; otherwise the worker
                    // gets null.
                    if (appModel != null
                            && appModel.getAppInfoModel() != null
                            && appModel.getAppInfoModel().getPlugins() != null
                            && appModel.getAppInfoModel().getPlugins().size() > 0) {
                        pluginModels = appModel.getAppInfoModel().getPlugins();
                    }
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    worker = new TRV8Worker(app, PreloadScheduler.UA, pluginModels, null, new TRV8Worker.V8WorkerInitListener() {
                        @Override
                        public void onInitFinished() {
                            countDownLatch.countDown();
                        }
                    });
                    // Waits at most 3000 ms; the await result is ignored, so a worker whose init
                    // has not finished is still returned.
                    countDownLatch.await(3 * 1000, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    RVLogger.e("TRV8Worker preLoad exception!");
                }
                RVLogger.e("TRV8Worker preLoad success!");
                // This is null if the constructor threw; a worker built before a later failure is
                // still returned.
                return worker;
            }
        }
        return null;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "worker-preload";
    }
}
