/*
 * Handles script-import calls from the worker's JavaScript. Each string argument is a URL that is
 * either sent to the JS API handler as a synchronous bridge request or loaded as a resource and
 * executed in the worker's appx context. Loading goes through the app's ResourceLoadPoint and
 * turns the returned stream into a UTF-8 string before running it. The first run of the appx
 * worker script sets the worker's loaded flag and records its execution time. The class depends on
 * mApp: destroy clears it, after which every load returns null, and setApp restores it.
 */
package com.alibaba.ariver.v8worker;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.engine.common.worker.WorkerUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImportScriptsCallback extends JSCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * URLs that start with this prefix, compared without regard to case, are not fetched but are
     * passed whole to handleSyncJsapiRequest.
     */
    public static final String KYLIN_BRIDGE = "https://alipay.kylinBridge";
    private static final String TAG = "ImportScriptsCallback";
    private App mApp;
    private V8Worker mWorker;

    public ImportScriptsCallback(App app, V8Worker worker) {
        this.mWorker = worker;
        this.mApp = app;
    }

    @Override // com.alibaba.jsi.standard.js.JSCallback
    public JSValue onCallFunction(Arguments arguments) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSValue) ipChange.ipc$dispatch("onCallFunction.(Lcom/alibaba/jsi/standard/js/Arguments;)Lcom/alibaba/jsi/standard/js/JSValue;", new Object[]{this, arguments});
        }
        RVLogger.d(TAG, "onCallFunction func: " + arguments.getFunctionName());
        // The released check comes after waitIfAppPaused, so a release that happens during that
        // call still stops all loading.
        this.mWorker.waitIfAppPaused();
        if (this.mWorker.isReleased()) {
            return null;
        }
        try {
            for (int i = 0; i < arguments.count(); i++) {
                JSString jSString = (JSString) arguments.get(i);
                try {
                String url = jSString.toString(arguments.getContext());
                if (url != null) {
                    String trim = url.trim();
                    // The appx worker script is skipped once it has been loaded
                    if (!this.mWorker.isAppxLoaded() || !WorkerUtils.startsWithIgnoreCase(trim, "https://appx/af-appx.worker.min.js")) {
                        // Long URLs are cut for the log: a 250-character URL is logged as its
                        // first 200 characters plus "..", followed by whether it equals the appx
                        // worker URL exactly.
                        RVLogger.d(TAG, "importScripts " + (trim.length() > 200 ? trim.substring(0, 200) + ".." : trim) + " ? " + "https://appx/af-appx.worker.min.js".equals(trim));
                        if (WorkerUtils.startsWithIgnoreCase(trim, KYLIN_BRIDGE)) {
                            this.mWorker.getJsApiHandler().handleSyncJsapiRequest(trim);
                        } else {
                            // The URL string is read with the calling context, but the script
                            // always runs in the worker's appx context.
                            handleResourceRequest(trim, this.mWorker.getAppxJSContext());
                        }
                    }
                }
                } finally {
                    // Frees the argument's native string whether or not its URL was handled.
                    jSString.delete();
                }
            }
        } catch (Throwable th2) {
            RVLogger.e(TAG, "work load url form mainPageResourceResponse error! ", th2);
        }
        return null;
    }

    /**
     * A null or empty load result is logged and nothing is executed. The timer starts just before
     * executeScript, so a run that starts at 1000 ms and returns at 1250 ms records 250. The cost
     * is recorded only while mAppxLoaded is still false and the URL starts with the appx worker
     * URL, ignoring case.
     */
    public void handleResourceRequest(String url, JSContext jSContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String loadResource = loadResource(url);
            if (!TextUtils.isEmpty(loadResource)) {
                RVLogger.d(TAG, " >>> js loaded " + url + ", " + loadResource.length() + " bytes");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                this.mWorker.executeScript(loadResource, url, jSContext);
                if (!this.mWorker.mAppxLoaded && V8Utils.startsWithIgnoreCase(url, "https://appx/af-appx.worker.min.js")) {
                    this.mWorker.mAppxLoaded = true;
                    this.mWorker.mAppxWorkerJsCost = SystemClock.elapsedRealtime() - elapsedRealtime;
                }
                RVLogger.d(TAG, " >>> js executed " + url);
                return;
            }
            RVLogger.d(TAG, " >>> load js failed :" + url);
            return;
        }
        ipChange.ipc$dispatch("handleResourceRequest.(Ljava/lang/String;Lcom/alibaba/jsi/standard/JSContext;)V", new Object[]{this, url, jSContext});
    }

    public String loadResource(String url) {
        String content;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("loadResource.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        // Returns null when no App is set, which is the case after destroy.
        App app = this.mApp;
        if (app == null) {
            return null;
        }
        if (url.startsWith("/") && this.mWorker.getWorkerId() != null) {
            url = this.mWorker.getWorkerId().replace("/index.worker.js", url);
        }
        // Loads through the ResourceLoadPoint extension bound to this app, with fallback allowed.
        // A null resource leads to a null result.
        Resource load = ExtensionPoint.as(ResourceLoadPoint.class).node(this.mApp).create().load(ResourceLoadContext.newBuilder().canUseFallback(true).originUrl(url).build());
        if (load != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + load);
            // The CORS header added on API 21 and later does not affect the returned text, because
            // webResourceResponseToStr reads only the response data.
            WebResourceResponse webResourceResponse = new WebResourceResponse(load.getMimeType(), load.getEncoding(), load.getStream());
            if (Build.VERSION.SDK_INT >= 21) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(this.mWorker.getWorkerId()));
                webResourceResponse.setResponseHeaders(hashMap);
            }
            content = webResourceResponseToStr(webResourceResponse);
        } else {
            content = null;
        }
        // A null result is logged by both checks below. An empty string is logged only as a failed
        // load and is still returned.
        if (content == null) {
            RVLogger.e(TAG, "loadResource h5ContentProvider.getContent return null");
        }
        if (TextUtils.isEmpty(content)) {
            RVLogger.e(TAG, "*** Failed to load: " + url);
        }
        return content;
    }

    /**
     * Reads the data in 1024-byte chunks into one buffer and decodes it as UTF-8 only at end of
     * stream, so a multi-byte character split across two chunks still decodes correctly. On an
     * IOException the stream is closed, any close failure is ignored, and null is returned.
     */
    public static String webResourceResponseToStr(WebResourceResponse webResourceResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("webResourceResponseToStr.(Landroid/webkit/WebResourceResponse;)Ljava/lang/String;", new Object[]{webResourceResponse});
        }
        InputStream data = null;
        try {
            data = webResourceResponse.getData();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = data.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    data.close();
                    return byteArrayOutputStream.toString("UTF-8");
                }
            }
        } catch (IOException e) {
            RVLogger.e(TAG, "webResourceResponseToStr close stream error", e);
            if (data != null) {
                try {
                    data.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Drops only the App reference. Later loadResource calls return null, so imports run no
     * scripts until setApp supplies an app again.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApp = null;
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    public void setApp(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mApp = app;
        } else {
            ipChange.ipc$dispatch("setApp.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    /**
     * Always throws. No method name is matched, so the InstantReloadException built from the name
     * and its hashCode is rethrown unchecked through rethrow.
     */
    public static Object ipc$super(ImportScriptsCallback importScriptsCallback, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/v8worker/ImportScriptsCallback"));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
