/*
 * Registers which preload job classes run at each lifecycle point of PreloadScheduler, once per
 * process, and then fires the process-creation point in the main process. Some jobs are registered
 * directly; others are looked up by class name and added only if they load. This must run before
 * the scheduler's preLoad is called for a point, because preLoad reads the job lists at the moment
 * it is called.
 */
package com.alibaba.triver.preload.core;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.basic.AppxPackagePreloadJob;
import com.alibaba.triver.preload.basic.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.basic.V8WorkerPreLoadJob;
import com.alibaba.triver.preload.basic.WVRenderPreLoadJob;
import com.android.alibaba.ip.runtime.IpChange;

public class PreloadInitializer {

    /**
     * When this static hook is non-null, init hands its call and arguments to it through
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set only after every registration and the main-process preload have finished, so later calls
     * do nothing; if an earlier step throws, it stays false and the next call repeats the work,
     * which duplicate-free registration tolerates.
     */
    private static boolean isInit = false;

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        if (!isInit) {
            // Job lists keep insertion order and ignore duplicates, so after this block
            // PROCESS_CREATE holds AppxPackagePreloadJob and then WVRenderPreLoadJob; one class
            // can also sit under several points, as this one does under PRELOAD_RESOURCE.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppxPackagePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, WVRenderPreLoadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, WVRenderPreLoadJob.class);
            // optional jobs, registered only when their classes are present
            try {
                // Class.forName throws ClassNotFoundException when the class is absent; the error
                // is only logged, and the remaining lookups still run.
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_APP_INFO, (Class<? extends IPreloadJob>)Class.forName("com.alibaba.triver.kit.alibaba.prefetch.DataPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>)Class.forName("com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>)Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>)Class.forName("com.wudaokou.hippo.hybrid.ariver.snapshot.AStorePreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            // Only the main process fires PROCESS_CREATE here, through the OnPreloadPoint
            // extension, whose implementation in this package calls preLoad with null params.
            if (Triver.isMainProcess(context)) {
                ExtensionPoint.as(OnPreloadPoint.class).create().processCreatedPointPreload();
            }
            isInit = true;
        }
    }
}
