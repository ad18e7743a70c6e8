/*
 * Supplies script source to a V8 worker by URL. When no App is bound, loadResource first tries
 * special sources: the appx worker and security-patch scripts from an in-memory appx package, then
 * a shop plugin's worker index through an extension point. It then tries the superclass loader,
 * and last retryGetResource, which picks a ResourceFallbackCenter source based on whether the app
 * is a shop and what kind of URL was asked for. isPluginUrl and getPluginIdByUrl parse plugin URLs
 * for both paths, and setApp changes the App field that decides which path runs. Every method
 * first checks the $ipChange hook and forwards to ipc$dispatch when it is set.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.utils.AppxLoadUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.GetShopPluginResourcePoint;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TRImportScriptCallback extends ImportScriptsCallback {
    public static transient volatile IpChange $ipChange;

    /**
     * Prefix that marks appx resource URLs; file names appended to it form full URLs, as in the
     * security-patch constant below.
     */
    public static final String APPX_RES_URL_PREX = "https://appx/";
    public static final String APPX_SECURITY_PATH_URL = APPX_RES_URL_PREX + "security-patch.min.js";
    /**
     * Kept alongside the superclass copies; setApp updates both so the null check in loadResource
     * stays in step with the superclass.
     */
    private App app;
    private V8Worker worker;

    public TRImportScriptCallback(App app, V8Worker worker) {
        super(app, worker);
        this.app = app;
        this.worker = worker;
    }

    public String loadResource(String url) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("loadResource.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        // These special sources apply only with no App bound; if they find nothing or fail,
        // control falls through to the superclass loader.
        if (app == null) {
            // Only these two exact URLs are served from the in-memory appx package.
            if (url.equals(APPX_RES_URL_PREX + "af-appx.worker.min.js") || url.equals(APPX_SECURITY_PATH_URL)) {
                try {
                    ResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
                    if (resourcePackage instanceof AppxResourcePackage) {
                        AppxResourcePackage appxResourcePackage = (AppxResourcePackage) resourcePackage;
                        Resource resourcePackageResource = appxResourcePackage.get(new ResourceQuery(url));
                        // The package hash is recorded on a TRVJSIWorker even when the queried
                        // resource turns out to be missing.
                        if (worker instanceof TRVJSIWorker) {
                            ((TRVJSIWorker) worker).setAppxVersionHashCode(appxResourcePackage.hashCode());
                        }
                        if (resourcePackageResource != null) {
                            // Resource bytes are decoded as UTF-8, which every Java platform
                            // supports, so the catch below is not expected to run.
                            return new String(resourcePackageResource.getBytes(), "UTF-8");
                        }
                    }
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                }
            }
            // Checked even after the appx branch, so a URL that matched neither returns nothing
            // here.
            if (isPluginUrl(url)) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "get plugin url : " + url);
                    String pluginId = getPluginIdByUrl(url);
                    String pluginWorkerIndexJs = ExtensionPoint.as(GetShopPluginResourcePoint.class).nullable().create().getPluginWorkerIndexJs(pluginId);
                    if (pluginWorkerIndexJs != null) {
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "plugin : " + pluginId + " loaded");
                        return pluginWorkerIndexJs;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every URL not answered above, including all loads made with an App bound.
        String loadResource = super.loadResource(url);
        if (loadResource == null) {
            // Retried only on null; an empty string from the superclass is returned as is.
            loadResource = retryGetResource(url);
        }
        // The debug toast fires only for successful loads of URLs ending in prefetch.js.
        if (loadResource != null && url.endsWith("prefetch.js")) {
            TRiverUtils.toastInDebug("prefetch js");
        }
        return loadResource;
    }

    private String retryGetResource(String url) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("retryGetResource.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        // Without an App no fallback is tried and null is returned.
        if (app != null) {
            if (TRiverUrlUtils.isShop(this.app)) {
                // For shop apps, plugin URLs always return the fallback plugin index.worker.js for
                // the parsed id, even when it is null.
                if (isPluginUrl(url)) {
                    String pluginId = getPluginIdByUrl(url);
                    String jsCode = ResourceFallbackCenter.getPluginResource(pluginId, "index.worker.js");
                    // Content that is empty or shorter than 100 characters is reported to
                    // RVMonitor with the URL but is still returned.
                    if (TextUtils.isEmpty(jsCode) || jsCode.length() < 100) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceUrl", url);
                        RVProxy.get(RVMonitor.class).error(null, "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏4", "页面资源丢失，页面白屏", new HashMap<>(), params);
                    }
                    return jsCode;
                } else if (url.equals(this.worker.getWorkerId())) {
                    // 获取模板模块包资源和本地资源兜底
                    String jsCode = ResourceFallbackCenter.getTemplatePkgResource("index.worker.js");
                    // The URL equal to the worker id is the main worker script; the local template
                    // is tried only when the package lookup returns null, not when it returns an
                    // empty string.
                    if (jsCode == null) {
                        jsCode = ResourceFallbackCenter.getTemplateLocalResource("index.worker.js");
                    }
                    // Same 100-character threshold and report as the plugin branch, tagged with
                    // the file name instead of the URL.
                    if (TextUtils.isEmpty(jsCode) || jsCode.length() < 100) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceUrl", "index.worker.js");
                        RVProxy.get(RVMonitor.class).error(null, "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏5", "页面资源丢失，页面白屏", new HashMap<>(), params);
                    }
                    return jsCode;
                } else if (url.startsWith(APPX_RES_URL_PREX)) {
                    // 获取appx包资源和本地资源兜底
                    if (url.contains("#")) {
                        url = url.split("#")[0];
                    }
                    String jsCode = ResourceFallbackCenter.getAppxAssertResource(url);
                    if (jsCode != null) {
                        return jsCode;
                    }
                    // Reached only when the appx lookup found nothing; the error is reported and
                    // the method then returns null at the end.
                    Map<String, Object> params = new HashMap<>();
                    params.put("resourceUrl", url);
                    RVProxy.get(RVMonitor.class).error(null, "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏6", "页面资源丢失，页面白屏", new HashMap<>(), params);
                }
            } else {
                // 非店铺的应用，获取appx包资源和本地资源兜底
                if (url.startsWith(APPX_RES_URL_PREX)) {
                    if (url.contains("#")) {
                        // Same fragment stripping as the shop branch; non-shop apps return null on
                        // a miss without reporting.
                        url = url.split("#")[0];
                    }
                    String jsCode = ResourceFallbackCenter.getAppxAssertResource(url);
                    if (jsCode != null) {
                        return jsCode;
                    }
                }
            }
        }
        return null;
    }


    private boolean isPluginUrl(String url) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isPluginUrl.(Ljava/lang/String;)Z", new Object[]{this, url});
        } else if (url == null) {
            return false;
        } else {
            // Matches the marker anywhere in the URL, not only in the path.
            return url.contains("__plugins__/");
        }
    }

    private String getPluginIdByUrl(String url) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPluginIdByUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        if (url == null) {
            return null;
        }
        String[] split = url.split("/");
        // Fewer than three slash-separated parts gives no id, for example a/b.
        if (split.length < 3) {
            return null;
        }
        return split[split.length - 2];
    }

    public void setApp(App app) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setApp.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        // The superclass is updated first, then the local field that loadResource and
        // retryGetResource branch on.
        super.setApp(app);
        this.app = app;
    }

    // Routes super calls from hot-patched code by method signature hash
    public static Object ipc$super(TRImportScriptCallback callback, String methodName, Object... args) {
        try {
            // The String hash of methodName picks super$loadResource or super$setApp; any other
            // name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != -1440233350) {
                if (hashCode != 1340299419) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/alibaba/triver/triver_worker/v8worker/jsi/TRImportScriptCallback"));
                }
                return callback.super$loadResource((String) args[0]);
            }
            callback.super$setApp((App) args[0]);
            return null;
        } catch (Throwable throwable) {
            // Rethrows the original Throwable without wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions pass undeclared; the RuntimeException
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This helper and super$setApp give ipc$super direct access to the superclass implementations,
     * bypassing this class's overrides.
     */
    private String super$loadResource(String url) {
        return super.loadResource(url);
    }

    private void super$setApp(App app) {
        super.setApp(app);
    }
}
