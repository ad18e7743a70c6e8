/*
 * Pre-renders a basic mini-app page into a web view, building on the parent WVRenderPreLoadJob.
 * preLoad gates the work on the native switch, the main process and a remote config switch, then
 * times the parent's preLoad and rewraps its result in the subclass type; at WIDGET_START it
 * instead discards any ready result. getAppxJsResource supplies the appx script with a built-in
 * fallback, and ipc$super together with super$preLoad lets the hook reach the parent's preLoad.
 */
package com.alibaba.triver.preload.impl.render;

import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {
    public static transient volatile IpChange $ipChange;

    @Override
    @RunningAfterAppxJob(true)
    public BasicMiniAppRenderPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType actualPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BasicMiniAppRenderPreloadResource) ipChange.ipc$dispatch("preLoad.(Ljava/util/Map;Lcom/alibaba/triver/kit/api/preload/core/PreloadScheduler$PointType;)Lcom/alibaba/triver/preload/impl/render/BasicMiniAppRenderPreloadResource;", new Object[]{this, params, actualPoint});
        }
        // Each call takes a fresh session id from the counter, used in the start log and the
        // success report.
        sessionId = "RenderPreload_" + preLoadSession++;
        try {
            // Only an enabled native layer with render preload switched off stops the job; if
            // reading the switches throws, the error is logged and the job carries on.
            if (NativeSwitchController.isEnableNative() && !NativeSwitchController.enableRenderPreload()) {
                Log.e("Render", "render preload native switch is disable");
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }
        if (!isMainProcess()) {
            return null;
        }
        if (PreloadScheduler.PointType.WIDGET_START.equals(actualPoint)) {
            // At WIDGET_START no page is rendered: any ready result of this type held by the
            // scheduler is taken out and its web view destroyed, so it cannot be reused.
            BasicMiniAppRenderPreloadResource availablePreloadResult = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, BasicMiniAppRenderPreloadResource.class);
            if (!(availablePreloadResult == null || availablePreloadResult.getWebView() == null)) {
                availablePreloadResult.getWebView().destroyWebView();
                return null;
            }
            return null;
        } else if (!TROrangeController.enableBasicRenderPreload()) {
            return null;
        } else {
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_START", sessionId, null);
            setStartTime(System.currentTimeMillis());
            // A null result from the parent ends the job without a success report.
            RenderPreloadResource basicResult = super.preLoad(params, actualPoint);
            if (basicResult == null) {
                return null;
            }
            // The result is rebuilt as the subclass type, carrying over the web view, page id,
            // appx deploy version and session id, so scheduler lookups by
            // BasicMiniAppRenderPreloadResource find it.
            BasicMiniAppRenderPreloadResource result = new BasicMiniAppRenderPreloadResource(basicResult.getWebView(), basicResult.getPageId());
            result.setAppxDepolyVersion(basicResult.getAppxDepolyVersion());
            result.setSessionId(basicResult.getSessionId());
            setEndTime(System.currentTimeMillis());
            onSuccess(getCostTime(), sessionId);
            return result;
        }
    }

    @Override
    public InputStream getAppxJsResource(String path, AppxResourcePackage appxPackage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (InputStream) ipChange.ipc$dispatch("getAppxJsResource.(Ljava/lang/String;Lcom/alibaba/ariver/resource/content/AppxResourcePackage;)Ljava/io/InputStream;", new Object[]{this, path, appxPackage});
        }
        Resource afAppxJsResource = appxPackage != null ? appxPackage.get(new ResourceQuery(path)) : null;
        InputStream stream = afAppxJsResource != null ? afAppxJsResource.getStream() : null;
        if (stream == null) {
            try {
                String afAppxJs = ResourceFallbackCenter.getAppxAssertResource("https://appx/af-appx.min.js");
                if (afAppxJs != null) {
                    stream = new ByteArrayInputStream(afAppxJs.getBytes());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return stream;
    }

    // Routes patched code to the super implementation of preLoad, matched by the method signature's hash.
    public static Object ipc$super(BasicMiniAppRenderPreloadJob job, String methodName, Object... args) {
        // Only one method-name hash is accepted, and it maps to the parent's preLoad; any other
        // name raises InstantReloadException, which rethrow$ passes on unchanged.
        try {
            if (methodName.hashCode() != 1780400548) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/alibaba/triver/preload/impl/render/BasicMiniAppRenderPreloadJob"));
            }
            return job.super$preLoad((Map<String, Object>) args[0], (PreloadScheduler.PointType) args[1]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public String getJobName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJobName.()Ljava/lang/String;", new Object[]{this});
        }
        return "BasicMiniAppRenderPreloadJob";
    }

    @Override
    public String getRenderType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRenderType.()Ljava/lang/String;", new Object[]{this});
        }
        return "BasicRender";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable propagates
        // without wrapping; the RuntimeException return type lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to call the parent's preLoad, bypassing the override in
     * this class.
     */
    private RenderPreloadResource super$preLoad(Map<String, Object> params, PreloadScheduler.PointType actualPoint) {
        return super.preLoad(params, actualPoint);
    }
}
