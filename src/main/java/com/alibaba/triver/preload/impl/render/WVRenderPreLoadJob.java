/*
 * Prepares a render WebView in the background before a mini app opens and hands it to the preload
 * scheduler as a RenderPreloadResource. preLoad runs a few environment checks and then calls
 * getRenderPreloadResource. That method either reuses a finished result or builds a WMLTRWebView
 * on the UI executor while the calling thread waits on a latch. The WebView client serves
 * index.html, the appx CSS and the appx JS from the in-memory appx package. Any step that calls
 * onFailed sets the shared volatile failed flag, which the waiting thread and the request
 * interceptor both check.
 */
package com.alibaba.triver.preload.impl.render;

import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base render preload job. Subclasses must supply the appx JS stream and may override the
 * index.js, template and render-type hooks that the interceptor and the reporting use.
 */
public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {

    /**
     * Passed unchanged to every onFailed/onSuccess report and copied onto a built resource.
     */
    public String sessionId;
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Written from the UI thread, the WebView client and the preload thread, so it is volatile.
     * Once true, the interceptor stops serving and the waiting thread discards the result.
     */
    private volatile boolean failed = false;
    /**
     * Zero means no start time has been recorded, and canDoRenderPreloadJob then always allows
     * preloading.
     */
    private static long lastAppStartTime;//应用启动时间
    public static int preLoadSession = 1;
    /**
     * Read only inside the 3-second window after app start. It defaults to true, so the gate stays
     * open until a caller sets it to false.
     */
    private static volatile boolean hasRegisterWorker = true;

    /**
     * Entry point called by the scheduler on an idle executor after the appx job. It returns null
     * on every failure path, with an error code reported through onFailed, and returns a resource
     * only through getRenderPreloadResource.
     */
    @PreloadThreadType(ExecutorType.IDLE)
    @Override
    @RunningAfterAppxJob(true)
    public RenderPreloadResource preLoad(Map<String, Object> preloadConfig, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        // A throw from the engine or process checks is only logged, and control continues to the
        // start-window gate.
        try {
            if (!Triver.isInitUCJSEngine()) {
                onFailed(getCostTime(), 1, sessionId);
                return null;
            }
            // A process whose name ends in "wml5" returns null without reporting a failure code.
            if(isARProcess()){
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }
        if(!canDoRenderPreloadJob()){
            onFailed(getCostTime(), 15, sessionId);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","canDoRenderPreloadJob : false");
            return null;
        }
        return getRenderPreloadResource();
    }

    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        return RenderPreloadResource.class;
    }

    /**
     * 实现子类必须实现该方法,返回appx js 资源流
     */
    public abstract InputStream getAppxJsResource(String uri, AppxResourcePackage appxResourcePackage);

    /**
     * 实现子类可以重写该方法,返回index.js 资源,默认返回null
     */
    public WebResourceResponse getIndexJsResource(){
        return null;
    }

    /**
     * 返回预启render 的类型
     */
    public String getRenderType(){
        return "WVRender";
    }

    /**
     * 返回预设的  templateJs, 默认返回null,如果有特殊数据需要在这里传递
     */
    public WebResourceResponse getTemplateJs(){
        return null;
    }

    /**
     * 验签失败的时候执行
     */
    public void onVerifyFailed(){

    }

    /**
     * 获取RenderPreloadResource,优先复用已预启的资源,否则创建WebView进行预渲染
     */
    public RenderPreloadResource getRenderPreloadResource() {
        // The appx package must already sit in memory, since this method does not load it. Missing
        // package, missing model and old version report codes 3, 4 and 5 in that order.
        TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if(appxResourcePackage == null){
            RVLogger.w("WVRenderPreLoadJob" , "Appx package not found in global!");
            onFailed(getCostTime(), 3, sessionId);
            return null;
        }
        if(appxResourcePackage.getAppModel() == null || appxResourcePackage.getAppModel().getAppInfoModel() == null){
            RVLogger.e("WVRenderPreLoadJob" , "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(), 4, sessionId);
            return null;
        }
        String developerVersion = appxResourcePackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        RVLogger.d("WVRenderPreLoadJob" , "Appx package already in global!");
        try{
            // Only a developer version strictly greater than the threshold passes, so a package at
            // exactly that version fails with code 5. A throw from the comparison is only logged,
            // and the method goes on.
            if (!VersionCompareUtils.aBiggerThanB(developerVersion, "1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob" ,"appx 不高于 1.23.4.0");
                onFailed(getCostTime(), 5, sessionId);
                return null;
            }
        }catch (Throwable throwable){
            RVLogger.e("Render预启失败："+throwable.getMessage());
        }
        try{
            // The subclass decides which result class is looked up, so a basic mini-app job only
            // reuses a BasicMiniAppRenderPreloadResource. A reused result is returned before appx
            // verification and before any WebView work.
            if(this instanceof  BasicMiniAppRenderPreloadJob ){
                //获取预启的资源,如果当前并无资源,返回null
                BasicMiniAppRenderPreloadResource result = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicMiniAppRenderPreloadResource.class);
                if(result!=null){
                    RVLogger.d("WVRenderPreLoadJob" ,"preload resource reuse.");
                    return result;
                }
            }else {
                //获取预启的资源,如果当前并无资源,返回null
                RenderPreloadResource result = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, RenderPreloadResource.class);
                if(result!=null){
                    RVLogger.d("WVRenderPreLoadJob" ,"preload resource reuse.");
                    return result;
                }
            }
        }catch (Throwable throwable){
            RVLogger.e("Render预启失败："+throwable.getMessage());
        }
        // Verification runs only when a new WebView is about to be built. Failure reports code 9
        // and then calls the onVerifyFailed hook.
        if (!verifyAppXResource(appxResourcePackage)) {
            onFailed(getCostTime(), 9, sessionId);
            onVerifyFailed();
            return null;
        }
        RenderPreloadResource renderPreloadResult = null;
        // A holder object lets the UI-thread task pass an error code (7 or 8) back to this thread.
        // If nothing sets it, the code stays at its default.
        final WVRenderPreLoadJob.ErrorCodeWrap errorCodeWrap = new WVRenderPreLoadJob.ErrorCodeWrap();
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // The same nodeId goes into the bridge token and into the returned resource, which
            // keeps the injected bridge and the resource paired.
            final long nodeId = NodeInstance.generateNodeId();
            // A one-element array lets the anonymous Runnable hand the created WebView back to the
            // waiting thread.
            final WMLTRWebView[] webview = new WMLTRWebView[1];

            //使用WMLRender预渲染页面
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing application context ends the attempt with code 7 and releases
                        // the latch at once, so the waiting thread does not sit out the timeout.
                        if (countDownLatch == null || RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
                            webview[0] = null;
                            errorCodeWrap.setCode(7);
                            if(countDownLatch != null){
                                countDownLatch.countDown();
                            }
                            return;
                        }
                        //应用启动后不满足预启条件时,不进行Render预启
                        if(!canDoRenderPreloadJob()){
                            onFailed(getCostTime(), 15, sessionId);
                            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","canDoRenderPreloadJob : false");
                            return;
                        }
                        // The client is attached before any load starts, so the very first request
                        // for the index URL is already intercepted.
                        webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        webview[0].setWebViewClient(getPreloadWebViewClient(appxResourcePackage, countDownLatch));
                        webview[0].setPreload(true);
                        // The bridge script from assets has its placeholder replaced with a token
                        // derived from nodeId. It is injected before loadUrl so it is in place
                        // when the page starts.
                        String bridgeJs = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js").replace("{bridge_token}", "bridge_token_" + nodeId);
                        webview[0].injectJsEarly(bridgeJs);
                        // The start-window gate is checked again here, because building the
                        // WebView and reading the asset take time on the UI thread.
                        if(!canDoRenderPreloadJob()){
                            onFailed(getCostTime(), 15, sessionId);
                            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","canDoRenderPreloadJob : false");
                            return;
                        }
                        // This exact URL is matched with equals in shouldInterceptRequest, which
                        // answers it with the appx index.html instead of a network fetch.
                        webview[0].loadUrl("https://hybrid.miniapp.example/index.html#pages/index/index");
                        //预先设置UA
                        PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                    } catch (Throwable e) {
                        errorCodeWrap.setCode(8);
                        onFailed(getCostTime(), 8, sessionId);
                        if(countDownLatch != null){
                            countDownLatch.countDown();
                        }
                    }
                }
            });
            // The boolean result of await is ignored. After 6 seconds without onPageFinished,
            // control continues exactly as after a normal release, and the checks below decide the
            // outcome.
            countDownLatch.await(6, TimeUnit.SECONDS);
            // isFailed catches any onFailed call from the UI task or from the interceptor during
            // loading. A WebView that was already built is destroyed on the UI executor, because a
            // WebView must be torn down on the thread that created it.
            if (isFailed()) {
                if (webview[0] != null) {
                    final WMLTRWebView failedWebView = webview[0];
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            failedWebView.destroy();
                        }
                    });
                }
                return null;
            }
            // A failure in the UI task after construction is reported there, so isFailed()
            // returns first. If the wait timed out before the UI task ran, webview[0] is null and
            // the reported code is the default 100.
            if (webview[0] != null) {
                renderPreloadResult = new RenderPreloadResource(webview[0], nodeId);
                // The hashCode of the in-memory appx package object is stored as the deploy
                // version of this resource.
                renderPreloadResult.setAppxDepolyVersion(appxResourcePackage.hashCode());
                renderPreloadResult.setSessionId(sessionId);
            } else {
                onFailed(getCostTime(), errorCodeWrap.getCode(), sessionId);
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
            onFailed(getCostTime(), errorCodeWrap.getCode(), sessionId);
            return null;
        }
        RVLogger.e("WVRenderPreLoadJob" , "Render preload success");
        return renderPreloadResult;
    }

    /**
     * 判定当前异步下载的资源，是否符合要求，根据appx包来判定
     * true 代表资源合法
     * false 代表资源非法
     */
    public boolean verifyAppXResource(ResourcePackage resourcePackage) {
        // Reports under the "RenderResourceVerify" tag. Subclasses may override this to change the
        // check.
        return TRiverUtils.verifyAppXResource(resourcePackage, "RenderResourceVerify");
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long valueStart) {
        startTime = valueStart;
    }

    public void setEndTime(long valueEnd) {
        endTime = valueEnd;
    }

    /**
     * The first call freezes endTime at the current time, and later calls return the same
     * duration. If setStartTime was never called, startTime is 0 and the result is the full epoch
     * milliseconds.
     */
    public long getCostTime(){
        if(getEndTime() == 0){
            setEndTime(System.currentTimeMillis());
        }
        return (getEndTime() - getStartTime());
    }

    /**
     * Commits a successful preload metric and a stage log under getRenderType(). The remote event
     * log is sent only for BasicMiniAppRenderPreloadJob instances.
     */
    public void onSuccess(long costTime, String sessionId){
        TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setStatus((double)1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(triverLaunchPointer, getRenderType(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render",getRenderType() + " render preload success , costTime = :" + costTime);
        if(this instanceof  BasicMiniAppRenderPreloadJob){
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_SUCCESS", sessionId, null);
        }
    }

    /**
     * Sets the failed flag before any reporting, so other threads stop work as early as possible.
     * Every call commits a failure metric, so several calls in one attempt produce several
     * reports.
     */
    public void onFailed(long costTime, int errorCode, String sessionId){
        setFailed(true);
        TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setStatus((double)1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(triverLaunchPointer, getRenderType(), false, costTime, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render",getRenderType() + " render preload failed ,code =  " + errorCode);
        if(this instanceof  BasicMiniAppRenderPreloadJob){
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_FAILED", sessionId, null);
        }
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean value) {
        failed = value;
    }

    /**
     * 预加载时需要的客户端
     */
    public WVUCWebViewClient getPreloadWebViewClient(final TriverAppxResourcePackage tarp, final CountDownLatch latch) {
        return  new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // After a failure no resource is served, and returning null leaves the request to
                // the WebView's own loading.
                if (isFailed()) {
                    return null;
                }
                if(!canDoRenderPreloadJob()){
                    onFailed(getCostTime(), 15, sessionId);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","canDoRenderPreloadJob : false");
                    return null;
                }
                if (webResourceRequest == null || webResourceRequest.getUrl() == null
                        || TextUtils.isEmpty(webResourceRequest.getUrl().toString())) {
                    return null;
                }
                String uri = webResourceRequest.getUrl().toString();
                // Matching is by substring, so any URL containing "index.js" goes to the hook.
                // With the default hook this yields null and normal loading. The check runs before
                // the index.html equality test.
                if(uri.contains("index.js")){
                    return getIndexJsResource();
                }
                if(uri.contains("templateSnapshot.js")){
                    return getTemplateJs();
                }
                // Both the index.html response and the appx responses carry a wildcard CORS header
                // and no-cache. A missing stream or a throw returns null here, not the superclass
                // result.
                if (uri.equals("https://hybrid.miniapp.example/index.html#pages/index/index")) {
                    WebResourceResponse indexHtmlResponse = null;
                    try {
                        InputStream inputStream = getIndexHtmlInputStream(tarp);
                        if (inputStream != null) {
                            indexHtmlResponse = new WebResourceResponse("text/html", "utf-8", inputStream);
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            headers.put("Cache-Control", "no-cache");
                            indexHtmlResponse.setResponseHeaders(headers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return indexHtmlResponse;
                }
                WebResourceResponse response = null;
                // Only the two appx prefixes are served locally. Any other appx URL, and any
                // non-appx URL, falls through to the superclass with response still null.
                if (uri.startsWith("https://appx/")) {
                    if (uri.startsWith("https://appx/af-appx.min.css")) {
                        InputStream inputStream = getAppxCssResource(uri, tarp);
                        if (inputStream != null) {
                            response = new WebResourceResponse("text/css", "utf-8", inputStream);
                        }
                    } else if (uri.startsWith("https://appx/af-appx.min.js")) {
                        InputStream inputStream = getAppxJsResource(uri, tarp);
                        if (inputStream != null) {
                            response = new WebResourceResponse("application/javascript", "utf-8", inputStream);
                        }
                    }
                }
                if (response != null) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Cache-Control", "no-cache");
                    response.setResponseHeaders(headers);
                } else {
                    // The superclass handles every request that this method did not answer itself.
                    response = super.shouldInterceptRequest(webView, webResourceRequest);
                }
                return response;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                RVLogger.e("WVRenderPreLoadJob" , "onPageFinish : " + s);
                try {
                    if (latch != null) {
                        latch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Tries the package first and then the fallback center string. The fallback is encoded with
     * the platform default charset by getBytes(), while the response declares utf-8. Returns null
     * when neither source has the resource.
     */
    public InputStream getAppxCssResource(String uri, AppxResourcePackage appxResourcePackage) {
        Resource resource = null;
        if(appxResourcePackage != null){
            resource = appxResourcePackage.get(new ResourceQuery(uri));
        }
        if (resource != null) {
            return resource.getStream();
        } else {
            ByteArrayInputStream byteArrayInputStream = null;
            try {
                String assetFallbackInfo = ResourceFallbackCenter.getAppxAssertResource("https://appx/af-appx.min.css");
                if (assetFallbackInfo != null) {
                    byteArrayInputStream = new ByteArrayInputStream(assetFallbackInfo.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return byteArrayInputStream;
        }
    }

    public boolean isARProcess(){
        String processName = ProcessUtils.getProcessName();
        if (processName != null && processName.endsWith("wml5")) {
            return true;
        }
        return false;
    }

    public boolean isMainProcess(){
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * 获取html 字节流
     */
    public InputStream getIndexHtmlInputStream(TriverAppxResourcePackage tarp){
        // A null package and a package without index.html both fall back to the local copy, so
        // null is returned only when the fallback is also absent.
        InputStream indexHtmlStream = null;
        if (tarp == null) {
            indexHtmlStream = getLocalIndexHtmlStream();
        } else {
            Resource resource = tarp.get(new ResourceQuery("https://appx/index.html"));
            if (resource != null) {
                indexHtmlStream = resource.getStream();
            } else {
                indexHtmlStream = getLocalIndexHtmlStream();
            }
        }
        return indexHtmlStream;
    }

    private InputStream getLocalIndexHtmlStream() {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            String assetFallbackInfo = ResourceFallbackCenter.getAppxAssertResource("https://appx/index.html");
            if (assetFallbackInfo != null) {
                byteArrayInputStream = new ByteArrayInputStream(assetFallbackInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArrayInputStream;
    }

    /**
     * 合并字节数组
     */
    public static byte[] mergeByteArray(byte[] array1, byte[] array2) {
        // When exactly one array is null, the other array itself is returned rather than a copy.
        // Two nulls give an empty array. For lengths 2 and 3 the result has 5 bytes, with the
        // second array starting at offset 2.
        if (array1 == null && array2 != null) {
            return array2;
        } else if (array2 == null && array1 != null) {
            return array1;
        } else if (array1 == null && array2 == null) {
            return new byte[]{};
        } else {
            byte[] result = new byte[array1.length + array2.length];
            System.arraycopy(array1, 0, result, 0, array1.length);
            System.arraycopy(array2, 0, result, array1.length, array2.length);
            return result;
        }
    }

    public static void setLastAppStartTime(long time){
        lastAppStartTime = time;
    }

    public static void setHasRegisterWorker(boolean preLoadAfterRegisterWorker){
        hasRegisterWorker = preLoadAfterRegisterWorker;
    }

    public static boolean canDoRenderPreloadJob(){
        // With lastAppStartTime 10000 and now 12000 the difference is 2000, which is under 3000,
        // so hasRegisterWorker decides. At now 13000 the difference is 3000, which is not under
        // 3000, so the method returns true.
        long startTime = System.currentTimeMillis();
        if(lastAppStartTime == 0){
            return true;
        }
        if(startTime - lastAppStartTime < 3*1000){//应用启动后的3s内
            if(hasRegisterWorker){//已注册worker时允许预启
                return true;
            } else {
                return false;
            }
        }else{//应用启动3s 外
            return true;
        }
    }

    /**
     * Carries the failure code from the UI-thread task to the waiting thread. The private
     * constructor means only the enclosing class creates instances.
     */
    public static class ErrorCodeWrap {
        private int code = 100;

        private ErrorCodeWrap() {

        }

        public void setCode(int i) {
            code = i;
        }

        public int getCode() {
            return code;
        }
    }
}
