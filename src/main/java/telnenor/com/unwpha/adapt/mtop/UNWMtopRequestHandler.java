/*
 * Sends an MTOP network call described by a JSON config and reports the outcome as a JSON string
 * through the caller's callback. request turns the config into MtopServerParams, builds an
 * MtopRequest and RemoteBusiness from them, and registers an RbListener whose callbacks run on a
 * new HandlerThread created for that request. Network results, cached results and a timer-driven
 * fallback all meet in RbListener, which synchronizes on itself so that only one of the
 * success/error path or the timeout path dispatches. Every dispatch goes through
 * dispatchToMainThread, which also stops the per-request HandlerThread.
 */
package telnenor.com.unwpha.adapt.mtop;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.mtop.IMtopRequest;
import com.taobao.pha.core.mtop.IMtopRequestCallBack;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;

import org.json.JSONArray;

public class UNWMtopRequestHandler implements IMtopRequest {
    private static final String TAG = "UNWMtopRequestHandler";
    /**
     * One shared single-thread scheduler for every handler instance; it runs the delayed onTimeOut
     * tasks that onCached schedules, so onTimeOut executes on this thread, not on the request's
     * HandlerThread.
     */
    public static final ScheduledExecutorService scheduledExecutorService =
            Executors.newScheduledThreadPool(1);
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    private static final String HANDLER_THREAD_NAME = "mtop-ht";


    @Override
    public void request(JSONObject config, IMtopRequestCallBack<String, String> callback) {
        LogUtils.logd(TAG, "mtop request start:  " + config);
        // A fresh thread per call; it is quit by dispatchToMainThread after the single result is
        // delivered.
        final HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        try {
            MtopServerParams param = parseParams(config);
            if (param == null) {
                MtopResult mtopResult = new MtopResult(callback);
                mtopResult.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                dispatchToMainThread(mtopResult, mHandlerThread);
                return;
            }

            MtopRequest mtopRequest = buildRequest(param);

            String uaStr = config.getString("userAgent");
            if (TextUtils.isEmpty(uaStr)) {
                uaStr = CommonUtils.assembleUserAgent();
            }
            RemoteBusiness rb = buildRemoteBusiness(mtopRequest, param, uaStr);

            IRemoteListener listener = new RbListener(callback, rb, param.timer, mHandlerThread);
            rb.registeListener(listener);

            // The thread must be started before getLooper is called, otherwise no looper exists to
            // build the Handler on; RemoteBusiness then delivers its callbacks on this thread.
            mHandlerThread.start();
            //启动一个后台线程回调MTOP
            rb.handler(new Handler(mHandlerThread.getLooper()));
            //开始请求
            rb.startRequest();
        } catch (Throwable throwable) {
            TBSdkLog.e(TAG, "send Request failed" + throwable);

            // Any exception while parsing or building ends as a failure payload whose ret is
            // HY_FAILED, so the caller is always answered.
            MtopResult mtopResult = new MtopResult(callback);
            mtopResult.addData("ret", new JSONArray().put("HY_FAILED"));
            dispatchToMainThread(mtopResult, mHandlerThread);

        }
    }

    /**
     * Calls the callback on whatever thread invokes this method; no thread switch happens here.
     * onSuccess is chosen only when the result is marked successful, otherwise onFail gets the
     * same JSON text, and an empty string result delivers nothing.
     */
    public void dispatchToMainThread(MtopResult mtopResult, HandlerThread mHandlerThread) {
        try {
            String result = mtopResult.toString();
            if (mtopResult.getCallback() != null && !TextUtils.isEmpty(result)) {
                IMtopRequestCallBack<String, String> uiCallback = mtopResult.getCallback();
                if (uiCallback != null) {
                    if (mtopResult.isSuccess()) {
                        LogUtils.logd(TAG, "mtop request success:  " + result);
                        uiCallback.onSuccess(result);
                    } else {
                        uiCallback.onFail(result);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
        } finally {
            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
            }
        }
    }

    private MtopRequest buildRequest(MtopServerParams param) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(param.api);
        mtopRequest.setVersion(param.v);
        mtopRequest.setNeedEcode(param.ecode);
        // Session is always requested; the ecode flag carries the login decision computed in
        // parseParams.
        mtopRequest.setNeedSession(true);
        if (StringUtils.isNotBlank(param.dataString)) {
            mtopRequest.setData(param.dataString);
        }
        mtopRequest.dataParams = param.getDataMap();
        return mtopRequest;
    }

    /**
     * build RemoteBusiness by params;
     */
    private RemoteBusiness buildRemoteBusiness(final MtopRequest mtopRequest, final MtopServerParams param, String userAgent) {
        // A blank ttid from the config falls back to the SDK's global ttid.
        RemoteBusiness rb = RemoteBusiness.build(mtopRequest, StringUtils.isBlank(param.ttid) ? SDKConfig.getInstance().getGlobalTtid() : param.ttid);
        // The login UI is suppressed only for the exact value AutoLoginOnly; any other
        // sessionOption, including the default, allows it.
        rb.showLoginUI(!param.sessionOption.equals(AUTO_LOGIN_ONLY));
        // Caching is always enabled, which is what makes onCached fire and arm the timeout
        // fallback in RbListener.
        rb.useCache();
        if (param.wuaFlag > 0) {
            rb.useWua();
        }
        rb.reqMethod(param.post ? MethodEnum.POST : MethodEnum.GET);
        if (param.getHeaders() != null) {
            rb.headers(param.getHeaders());
        }
        if (StringUtils.isNotBlank(userAgent)) {
            Map<String, String> headers = new HashMap<>();
            // The user agent travels as an x-ua header in a separate headers call after the
            // ext_headers map.
            headers.put("x-ua", userAgent);
            rb.headers(headers);
        }
        if (!StringUtils.isBlank(param.type)) {
            // Only these two values map to an enum, by upper-casing: originaljson becomes
            // ORIGINALJSON; any other dataType leaves the library's default JSON type.
            if ("json".equals(param.type) || "originaljson".equals(param.type)) {
                rb.setJsonType(JsonTypeEnum.valueOf(param.type.toUpperCase(Locale.ROOT)));
            }
        }
        return rb;
    }

    private MtopServerParams parseParams(JSONObject config) {
        MtopServerParams param = new MtopServerParams();
        param.api = config.getString("api");
        param.v = config.getString("v");

        // An empty version becomes the wildcard "*".
        if (TextUtils.isEmpty(param.v)) {
            param.v = "*";
        }

        String requestType = config.getString("type");
        // An explicit type of GET or POST wins; otherwise the legacy post field decides, either as
        // a boolean or as a number where any non-zero value means POST.
        if ("GET".equalsIgnoreCase(requestType) || "POST".equalsIgnoreCase(requestType)) {
            if (TextUtils.isEmpty(requestType)) {
                requestType = "GET";
            }
            param.post = "POST".equalsIgnoreCase(requestType);
        } else {
            Object postObject = config.get("post");
            if (postObject instanceof Boolean) {
                param.post = (Boolean) postObject;
            } else {
                param.post = (config.getIntValue("post") != 0);
            }
        }

        String returnDataType = config.getString("dataType");

        param.type = TextUtils.isEmpty(returnDataType) ? "originaljson" : returnDataType;

        // Login need is resolved in priority order: needLogin, then loginRequest, then ecode,
        // where only an ecode of exactly 0 disables it, so a config with none of these keys has
        // ecode 0 and needs no login.
        boolean needLogin = true;
        if (config.containsKey("needLogin")) {
            needLogin = config.getBooleanValue("needLogin");
        } else if (config.containsKey("loginRequest")) {
            needLogin = config.getBooleanValue("loginRequest");
        } else {
            int needEcode = config.getIntValue("ecode");
            if (needEcode == 0) {
                needLogin = false;
            }
        }
        param.ecode = needLogin;

        // secType takes precedence; isSec is read only when secType is absent, and any value above
        // 0 enables wua in buildRemoteBusiness.
        String wuaKey = "secType";

        if (!config.containsKey("secType")) {
            wuaKey = "isSec";
        }

        param.wuaFlag = config.getIntValue(wuaKey);
        param.ttid = config.getString("ttid");


        // The two keys have different defaults: a timeout key that is present but null gives 20000
        // ms, while a config with neither key gives 500 ms. The value is the delay after a cache
        // hit before the cached response is used.
        if (config.containsKey("timeout")) {
            Integer timer = config.getInteger("timeout");
            param.timer = timer == null ? 20000 : timer.intValue();
        } else {
            Integer timer = config.getInteger("timer");
            param.timer = timer == null ? 500 : timer.intValue();
        }
        String sessionOption = config.getString("sessionOption");
        // default is authorise login
        param.sessionOption = TextUtils.isEmpty(sessionOption) ? AUTO_LOGIN_WITH_MANUAL : sessionOption;

        //data
        JSONObject data = config.getJSONObject("data");
        // The request body comes from data, or from param when data is absent.
        if (data == null) {
            data = config.getJSONObject("param");
        }
        if (data != null) {
            // Each value is stored as a string in the data map, and values that are not JSONArray
            // or JSONObject instances are rewritten as strings in the body too, so {"n":5} is sent
            // as {"n":"5"}.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                Object dataValue = entry.getValue();
                String valueTemp = dataValue.toString();
                param.addData(key, valueTemp);
                if (!(dataValue instanceof JSONArray) && !(dataValue instanceof JSONObject)) {
                    data.put(key, dataValue.toString());
                }
            }
            param.dataString = data.toString();
        }

        // headers
        JSONObject extHeaders = config.getJSONObject("ext_headers");
        if (extHeaders != null) {
            for (String key : extHeaders.keySet()) {
                String value = extHeaders.getString(key);
                // Headers with an empty name or value are dropped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    param.addHeader(key, value);
                }
            }
        }
        return param;
    }

    public MtopResult parseResult(IMtopRequestCallBack callback, MtopResponse response) {
        long start = System.currentTimeMillis();
        MtopResult result = new MtopResult(callback);
        // The failure marker is the default; it is overwritten only by a session-invalid ret
        // below.
        result.addData("ret", new JSONArray().put("HY_FAILED"));

        // A null response reaches here when onTimeOut fires without a cached response, so the
        // result carries code -1.
        if (response == null) {
            result.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
            return result;
        }

        result.addData("code", String.valueOf(response.getResponseCode()));
        if (response.isSessionInvalid()) {
            result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            return result;
        }

        try {
            if (response.getBytedata() != null) {
                // The body is decoded as UTF-8; a decoding exception is only logged, leaving the
                // result a failure.
                result.setDataString(new String(response.getBytedata(), "utf-8"));
            }
            if (response.isApiSuccess()) {
                result.setSuccess(true);
            } else {
                // For an unsuccessful API call the server's retCode is recorded while the body
                // text, if any, is kept.
                result.setRetCode(response.getRetCode());
            }
        } catch (Exception e) {
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + response.toString());
            }
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
        }
        return result;
    }


    /**
     * Arbitrates between the live network response and a timeout fallback to the cached response.
     * isFinish is set once success or error is handled, isTimeout once the fallback has fired, and
     * every entry point is synchronized so the two checks cannot interleave.
     */
    public class RbListener implements IRemoteCacheListener, IRemoteListener {
        private final long timer;
        private final IMtopRequestCallBack callback;
        /**
         * Held weakly so that a pending timeout task does not keep the RemoteBusiness reachable.
         */
        private final WeakReference<RemoteBusiness> rbWeakRef;
        private final HandlerThread mHandlerThread;
        private boolean isTimeout = false;
        private boolean isFinish = false;
        private MtopResponse cachedResponse;

        public RbListener(IMtopRequestCallBack callback, RemoteBusiness rb, long time, HandlerThread mHandlerThread) {
            this.callback = callback;
            this.timer = time;
            this.rbWeakRef = new WeakReference<RemoteBusiness>(rb);
            this.mHandlerThread = mHandlerThread;
        }

        /**
         * Runs on the scheduler thread. If a network result has already been dispatched it does
         * nothing; otherwise it cancels the request and dispatches whatever onCached stored.
         */
        public synchronized void onTimeOut() {
            if (isFinish) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onTimeOut");
            }
            isTimeout = true;
            RemoteBusiness rb = rbWeakRef.get();
            if (rb != null) {
                rb.cancelRequest();
            }
            MtopResult result = parseResult(callback, cachedResponse);
            dispatchToMainThread(result, mHandlerThread);
        }

        @Override
        public synchronized void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
            // A null response is ignored, and once the timeout fallback has run any late network
            // result is discarded so the callback is not answered twice.
            if (response == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "RemoteBusiness callback onSuccess");
            }
            isFinish = true;
            MtopResult result = parseResult(callback, response);

            dispatchToMainThread(result, mHandlerThread);
        }

        @Override
        public synchronized void onError(int requestType, MtopResponse response, Object o) {
            if (response == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "RemoteBusiness callback onError");
            }
            isFinish = true;
            MtopResult result = parseResult(callback, response);

            dispatchToMainThread(result, mHandlerThread);
        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
            }
            if (mtopCacheEvent != null) {
                cachedResponse = mtopCacheEvent.getMtopResponse();
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        onTimeOut();
                    }
                }, timer, TimeUnit.MILLISECONDS);
            }
        }
    }
}
