/*
 * Default engine factory: it builds JSI-based instances, reads multi-process support from the SDK
 * config provider, and forwards JS errors to the monitor handler as alarm failures.
 */
package com.taobao.pha.core.app_worker.jsengine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsengine.jsi.DefaultJSIEngineInstance;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

public class DefaultJSEngineHandler implements IJSEngineHandler {
    private static final String TAG = "DefaultJSEngineHandler";

    @Override
    public IJSEngineInstance createInstance(String tag, AppContext appContext, IJSEngineInstance.IInitCallback callback) {
        IJSEngineInstance instance = null;

        // isJSEngineReady always returns true here, so the failure branch only runs if a subclass
        // overrides the readiness check.
        if (isJSEngineReady()) {
            LogUtils.logd(TAG, "Start init JSI JSEngine.");

            // This method never calls onSuccess itself; the callback goes to the instance instead.
            instance = new DefaultJSIEngineInstance(appContext, callback);

        } else {
            if (callback != null) {
                callback.onFail("js engine is not ready");
            }
        }

        return instance;
    }

    @Override
    public boolean supportMultiProcess(String tag) {
        return PHASDK.configProvider().enableJSIMultiProcess();
    }

    @Override
    public void reportJSError(String appUrl, String errorMessage) {
        sendJsError(appUrl, errorMessage);
    }

    @Override
    public boolean isJSEngineReady() {
        return true;
    }

    /**
     * Does nothing when the adapter has no monitor handler. The JSON payload carries the raw url,
     * a key derived from it and the message, and the message is also passed separately as the last
     * argument.
     */
    private void sendJsError(String url, String errorMessage) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject jsObject = new JSONObject();
            jsObject.put("url", url);
            jsObject.put("urlKey", CommonUtils.getUrlKey(url));
            jsObject.put("errorMsg", errorMessage);
            monitorHandler.reportAlarmFail("PHA", "workerjs", jsObject.toJSONString(), "", errorMessage);
        }
    }
}
