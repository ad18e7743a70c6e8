/*
 * Preload job that builds a WMLTRWebView on the main looper and hands it to the scheduler as the
 * ready render view. The calling thread posts creation, waits up to three seconds on a latch, then
 * returns the view or null. A shared abandoned flag, guarded by the webview array's monitor, lets
 * whichever side finishes last destroy a view the caller has given up on. Creation also sets
 * PreloadScheduler.UA, which V8WorkerPreLoadJob needs.
 */
package com.alibaba.triver.preload.basic;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_render.render.WMLTRWebView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WVRenderPreLoadJob implements IPreloadJob<WMLTRWebView> {
    @Override
    public WMLTRWebView preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        RVLogger.e("Webview preload start");
        if (!WVUCWebView.getUCSDKSupport()) {
            return null;
        }
        // Web view creation and destruction are posted here because Android web views must be used
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        // An earlier ready view is removed at once but destroyed later on the main thread.
        final WMLTRWebView previous = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, WMLTRWebView.class);
        if (previous != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    previous.destroy();
                }
            });
        }
        final WMLTRWebView[] webview = new WMLTRWebView[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final boolean[] abandoned = new boolean[1];
        handler.post(new Runnable() {
            @Override
            public void run() {
                webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                    if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                        //预装载离线快照模板
                        String templateData = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "shop_snapshot_template.html");
                        webview[0].loadData(templateData, "text/html", "utf-8");
                    }
                }
                // UA is set before the abandon check, so it is updated even if the view is then
                // destroyed.
                PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                synchronized (webview) {
                    // This is true only when the caller timed out first; otherwise the view would
                    // be left with no owner.
                    if (abandoned[0]) {
                        webview[0].destroy();
                        webview[0] = null;
                    }
                }
                countDownLatch.countDown();

            }
        });
        try {
            // When called on the main thread, the posted task cannot run until this returns, so
            // the wait times out and the view is destroyed later.
            countDownLatch.await(3 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        RVLogger.e("Webview preload success");
        WMLTRWebView result;
        synchronized (webview) {
            if (webview[0] == null) {
                abandoned[0] = true;
            }
            result = webview[0];
        }
        return result;
    }

    @Override
    public Class<WMLTRWebView> getResultClazz() {
        return WMLTRWebView.class;
    }

    @Override
    public String getJobName() {
        return "wvrender-preload";
    }
}
