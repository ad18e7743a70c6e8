/*
 * Takes a JSI worker that an earlier preload left ready and binds it to the app being started. It
 * attaches the app and its plugin list, registers extension points and updates the worker id, then
 * posts bridge-ready, prefetch JS execution and the after-app-start init notice to the worker's
 * handler. The job returns true only when a ready worker was found and that setup was posted.
 * Widgets, the debug control panel app, apps forced onto the V8 worker and apps with the JSI
 * worker disabled all get false without any worker being touched.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.List;
import java.util.Map;

public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {
    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public Boolean preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {

        //1. get app;
        final App app = (App)params.get("app");
        if(TRiverUtils.isWidget(app)){
            return false;
        }
        if(TRiverUtils.isDebugControlPanelApp(app)){
            return false;
        }

        if(TROrangeController.needForceUseV8Worker(app)){
            return false;
        }

        if(!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            return false;
        }

        //2. get worker;
        final TRVJSIWorker worker = getWorkerByAppType(app);
        if(worker != null){
            //3. not init code, but execute prefetch code
            AppModel appModel = app.getData(AppModel.class);
            // The plugin list stays null unless the app info has at least one plugin, so an empty
            // plugin list is passed on as null.
            List pluginModels = null;
            if(appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0){
                pluginModels = appModel.getAppInfoModel().getPlugins();
            }
            // These setup calls run on the calling thread before the task is posted, so the worker
            // already has its app and plugins when the bridge-ready step runs.
            worker.setApp(app);
            worker.setPluginModelList(pluginModels);
            worker.registerExtensionPoint();
            worker.updateWorkerId(app);

            // The posted steps run in order on the worker handler: bridge ready, mark as
            // preloaded, execute prefetch JS, then notify that the worker is inited after app
            // start. true is returned once the task is queued, not when it finishes.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                        worker.AlipayJSBridgeReady();
                        worker.setPreload(true);
                        worker.executePrefetchJs();
                        //绑定业务的生命周期;
                        WorkerInitUtils.notifyWorkerInitedAfterAppStart(worker, app);
                }
            });

            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "JSI worker start execute biz worker code , and prefetch js");
            return true;
        }
        return false;

    }

    /**
     * Shop apps take the worker out of a ShopWorkerPreloadResource, and other apps take a bare
     * TRVJSIWorker result. A shop app with no shop resource ready gets null rather than falling
     * back to a bare worker.
     */
    private TRVJSIWorker getWorkerByAppType(App app) {
        if(TRiverUrlUtils.isShop(app)) {
            ShopWorkerPreloadResource resource = PreloadScheduler.getInstance().getReadyResult(-1, ShopWorkerPreloadResource.class);
            if(resource != null){
                return resource.getWorker();
            }
        }else{
            return PreloadScheduler.getInstance().getReadyResult(-1, TRVJSIWorker.class);
        }
        return null;
    }

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }
}
