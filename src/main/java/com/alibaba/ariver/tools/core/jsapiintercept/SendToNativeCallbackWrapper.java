/*
 * Sits between a native JsApi and its original callback, so the tools layer can see the result and
 * act on it. The constructor records the start times, page, app id and start mode. onCallback runs
 * the interceptors, waits for a delay if they ask for one, and then hands the interceptors' result
 * to the original callback before reporting. Online, the call is reported to the server, or a JS
 * error found by the interceptors is reported as a worker error instead. Offline, delivery builds
 * a performance model for the JsApi monitor.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.core.HandlerManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.jsapimonitor.JsApiPerformanceModel;
import com.alibaba.ariver.tools.core.jsapimonitor.RVToolsJsApiMonitor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

@Keep
public class SendToNativeCallbackWrapper implements SendToNativeCallback {

    private static final String LOG_TAG = "RVTools_CallbackWrapper";
    public NativeCallContext mNativeCallContext;
    private SendToNativeCallback mDelegateCallback;
    /**
     * Captured once at construction, so a change of start mode during the call does not switch
     * between reporting and monitoring for this call.
     */
    private boolean mIsOfflineMode;
    private String mPagePath;
    private String mAppId;
    /**
     * Wall-clock start, sent to the server and the monitor as a timestamp.
     */
    private long mStartCallTimestamp;
    /**
     * Monotonic start from elapsedRealtime, paired with mCallbackTime to measure cost without
     * being affected by wall-clock changes.
     */
    private long mStartCallTime;
    private long mCallbackTime;

    public SendToNativeCallbackWrapper(NativeCallContext nativeCallContext, SendToNativeCallback delegateCallback) {
        this.mNativeCallContext = nativeCallContext;
        this.mDelegateCallback = delegateCallback;
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        this.mIsOfflineMode = rvToolsManager.getStartMode() == RVToolsStartMode.OFFLINE;
        this.mPagePath = rvToolsManager.getCurrentPageUrl();
        this.mAppId = rvToolsManager.getCurrentAppId();
        this.mStartCallTimestamp = System.currentTimeMillis();
        this.mStartCallTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCallback(final JSONObject result, final boolean keepCallback) {
        // Taken before any interceptor delay, so the reported costTime excludes it: a start of
        // 1000 ms and a callback at 1250 ms give 250 even if a 3000 ms delay follows.
        mCallbackTime = SystemClock.elapsedRealtime();
        InterceptorRunner interceptorRunner = InterceptorRunner.create();
        // From here on, the interceptors' result, not the raw one, is what the original callback
        // and the report receive.
        final JSONObject finalResult = interceptorRunner.runInterceptors(mNativeCallContext, result);
        if (interceptorRunner.needCallbackDelay()) {
            proceedJsApiCallbackDelay(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "start execute delay for jsapi: " + mNativeCallContext.getName());
                    // In both branches the original callback receives the result before the report
                    // is sent.
                    proceedJsApiCallback(mNativeCallContext, finalResult, keepCallback);
                    notifyServerJsApiCallIfNeeded(mNativeCallContext, finalResult, interceptorRunner);
                }
            }, interceptorRunner.getCallbackDelayTimeInMills());
        } else {
            proceedJsApiCallback(mNativeCallContext, finalResult, keepCallback);
            notifyServerJsApiCallIfNeeded(mNativeCallContext, finalResult, interceptorRunner);
        }
    }




    /**
     * delay executor
     */
    private void proceedJsApiCallbackDelay(final Runnable runnable, final long delayTime) {
        // The delayed work is posted back to the same kind of thread the callback arrived on, main
        // or worker, so the original callback keeps its threading.
        if (ExecutorUtils.isMainThread()) {
            HandlerManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on main thread");
                    runnable.run();
                }
            }, delayTime);
        } else {
            HandlerManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on worker thread");
                    runnable.run();
                }
            }, delayTime);
        }
    }

    /**
     * notify ide jsApi call
     */
    public void notifyServerJsApiCallIfNeeded(NativeCallContext nativeCallContext, JSONObject result, InterceptorRunner runner) {
        //offline mode should not notify
        if (mIsOfflineMode) {
            return;
        }
        // A JS error takes priority over the security check: it is reported as a worker error even
        // when canNotifyIde would refuse the call.
        if (runner.containsJsError()) {
            //worker error
            notifyServerWorkerError(nativeCallContext);
            return;
        }
        //no canNotifyIde, just return
        if (!RVToolsJsApiSecurityManager.getInstance().canNotifyIde(nativeCallContext)) {
            return;
        }
        String apiName = nativeCallContext.getName();
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // The page is read at report time, unlike mPagePath, which was fixed when the wrapper was
        // built.
        String currentPagePath = rvToolsManager.getCurrentPageUrl();
        // Params and result are both filtered, since request headers can appear in either; for
        // JsApis other than httpRequest and request the same objects are sent.
        JSONObject callParams = RVToolsJsApiSecurityManager.getInstance()
                .removePrivateHeadersIfNeeded(apiName, nativeCallContext.getParams());
        JSONObject callResult = RVToolsJsApiSecurityManager.getInstance()
                .removePrivateHeadersIfNeeded(apiName, result);
        JSONObject params = new JSONObject();
        params.put("pageUrl", currentPagePath);
        params.put("jsApiName", apiName);
        params.put("callParams", callParams);
        params.put("callResult", callResult);
        params.put("callMode", nativeCallContext.getCallMode());
        params.put("costTime", mCallbackTime - mStartCallTime);
        params.put("startCallTimestamp", mStartCallTimestamp);
        // These flags are added only when set, so a plain call carries neither key.
        if (runner.needMockResult()) {
            params.put("hitJsApiMock", true);
        }
        if (runner.needCallbackDelay()) {
            params.put("isDelayExecute", true);
        }
        OperationRequest operationRequest = OperationRequest.obtain(
                MessageType.JSAPI_CALL, params);
        rvToolsManager.dispatchOperationMessage(operationRequest);
    }

    public void proceedJsApiCallback(NativeCallContext nativeCallContext, JSONObject result, boolean keepCallback) {
        // The performance model is built before the original callback runs.
        createPerformanceModelIfNeeded(nativeCallContext, result);
        mDelegateCallback.onCallback(result, keepCallback);
    }

    /**
     * generate jsApi performance model
     */
    private void createPerformanceModelIfNeeded(NativeCallContext nativeCallContext, JSONObject result) {
        // Runs only in offline mode, the opposite of the server report, and only for non-internal
        // JsApis; the blacklist and the global switch are not consulted here.
        if (!mIsOfflineMode || !RVToolsJsApiSecurityManager.getInstance().isUserJsApiCall(nativeCallContext)) {
            return;
        }
        // callbackTime is taken at delivery, so unlike costTime it includes any interceptor delay.
        JsApiPerformanceModel performanceModel = new JsApiPerformanceModel.Builder()
                .appId(mAppId)
                .callId(nativeCallContext.getId())
                .jsApiName(nativeCallContext.getName())
                .page(mPagePath)
                .startCallTime(mStartCallTimestamp)
                .callMode(nativeCallContext.getCallMode())
                .callbackTime(System.currentTimeMillis())
                .callParam(nativeCallContext.getParams())
                .callResult(result)
                .build();
        RVToolsJsApiMonitor.getInstance().monitorJsApiPerformance(mPagePath, performanceModel);
        RVLogger.d(LOG_TAG, performanceModel.toString());
    }

    private void notifyServerWorkerError(NativeCallContext nativeCallContext) {
        JSONObject workerErrorInfo = RVToolsJsErrorInterceptor.formatJsError(nativeCallContext);
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String pagePath = "";
        // The calling node's page is preferred; if the node is not a Page or gives an empty URL,
        // the tools manager's current page is used.
        Node node = nativeCallContext.getNode();
        if (node instanceof Page) {
            pagePath = RVToolsCommonUtil.getPageUrl((Page) node);
        }
        if (TextUtils.isEmpty(pagePath)) {
            pagePath = RVToolsCommonUtil.getPageUrl(toolsManager.getCurrentPage());
        }
        JSONObject object = new JSONObject();
        object.put("page", pagePath);
        object.put("jsErrorDetail", workerErrorInfo);
        OperationRequest request = OperationRequest.obtain(MessageType.WORKER_ERROR, object);
        RVLogger.d(LOG_TAG, "js error info: " + request.toJSONString());
        toolsManager.dispatchOperationMessage(request);
    }
}
