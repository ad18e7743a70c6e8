/*
 * Registers preload job classes with the PreloadScheduler singleton, each bound to a lifecycle
 * point such as process creation, app create or close, page loaded, widget start or activity
 * creation. In the main process only, it then fires the process-created and resource preload
 * extension points. A static flag makes any call after the first completed one return at once.
 * Jobs from optional modules are looked up by class name at runtime, so a build without those
 * modules still registers the rest.
 */
package com.alibaba.triver.preload;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRPreloadJob;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.impl.appx.AppxPackagePreloadJob;
import com.alibaba.triver.preload.impl.process.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.impl.render.AppResourcePreloadJob;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadJob;
import com.alibaba.triver.preload.impl.resource.AppPackagePreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerCodePreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerPreloadJob;
import com.alibaba.triver.preload.impl.worker.V8WorkerPreLoadJob;

public class PreloadInitializer {
    /**
     * Set only as the last step of init, so if any earlier step throws it stays false and the next
     * call repeats the whole registration.
     */
    private static boolean isInit = false;
    /**
     * 进程级的预加载
     */
    public static void init(Context context){
        if (isInit) {
            return ;
        }
        // Each call binds one job class to one point, so a job meant to run at several points,
        // such as the V8 worker job at app creation and at close, needs one call per point.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
        //注册V8 Worker的预加载Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);
        //注册预加载JSIWorker Job。进程启动
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
        //注册预加载JSIWorker Job。Close
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);
        //注册预加载JSIWorker Job。after page load
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, JSIWorkerPreloadJob.class);
        //注册预加载JSIWorker Job。widget case
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, JSIWorkerPreloadJob.class);
        //注册预加载JSIWorker代码的Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, JSIWorkerCodePreloadJob.class);
        //小程序进程挂了之后，预加载逻辑
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);
        //注册进程启动+CLOSE_APP，预渲染的Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicMiniAppRenderPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, BasicMiniAppRenderPreloadJob.class);
        //注册小程序启动后 after page loaded，预渲染的Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, BasicMiniAppRenderPreloadJob.class);
        //注册小程序卡片启动后的预渲染Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, BasicMiniAppRenderPreloadJob.class);

        //进程启动时候，预加载JSIWorker Job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);
        //注册小程序资源预加载job
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppResourcePreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, AppResourcePreloadJob.class);

        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppPackagePreloadJob.class);
        //注册店铺预渲染Job，进程启动+CLOSE_APP
        try {
            // Class.forName resolves the shop module's job by name. If that module is absent, the
            // ClassNotFoundException skips both lines of this block, because the second lookup
            // never runs. The generic cast is unchecked, so nothing here verifies that the loaded
            // class implements IPreloadJob.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //注册店铺Worker预加载Job，进程启动+CLOSE_APP
        try {
            // Same pattern for the shop worker job: a missing class drops both its PROCESS_CREATE
            // and CLOSE_APP bindings together.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // A missing prefetch class is logged through RVLogger rather than printed, and only
            // the DATA_PREFETCH binding is lost.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.DATA_PREFETCH, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload cloud", e.getMessage());
        }
        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }
        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }
        //注册卡片资源预加载的Job
        try {
            // The widget resource job comes from a separate module and is bound to process start
            // only.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.cannal_engine.preload.WidgetResourcePreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        // TSRPreloadJob comes from the kit API and is referenced directly, so it needs no lookup
        // by name.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, TSRPreloadJob.class);

        // Only the main process triggers these two preload points here; other processes only
        // register jobs. Both run before the init flag is set.
        if (Triver.isMainProcess(context)) {
            ExtensionPoint.as(OnPreloadPoint.class).create().processCreatedPointPreload();
            ExtensionPoint.as(OnPreloadPoint.class).create().resourcePointPreload();
        }

        isInit = true;
    }
}
