/*
 * Serves a mini-app bridge action that hands back data prefetched earlier for five request kinds:
 * cloud function, cloud application, TOP, HTTP and MTOP. getPrefetchData validates its input,
 * parses a timeout and dispatches on the type to one handler per kind. Each handler resolves
 * placeholders in its parameter objects against the app's start params, AppModel and node, builds
 * a cache key from the resolved values, and reads TriverDataPrefetchCache synchronously with the
 * timeout. Results and failures go back through the BridgeCallback as JSON or BridgeResponse
 * errors, and each outcome is also reported with its elapsed time through monitorPrefetch. The
 * class holds no state besides constants.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * 1/cloudFunction 返回 JSONObject 类型数据，在result字段里面
 * 2/cloudApplication 返回 JSONObject 类型数据，在result字段里面
 * 3/top 返回 JSONObject 类型数据，在result字段里面
 * 4/http 返回 JSONObject 类型数据，在result字段里面
 * 5/mtop 返回 JSONObject 类型数据，在result字段里面
 */
public class TriverDataPrefetchBridge implements BridgeExtension {

    /**
     * Log tag shared by every RVLogger call in this class.
     */
    private static final String TAG = "TDataPrefetch.Bridge";


    /**
     * Bridge action entry point. The ThreadType annotation schedules it on the NETWORK executor,
     * so the handlers it calls, marked WorkerThread, can wait on the cache synchronously.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void getPrefetchData(@BindingParam("type") String type,
        @BindingParam("params") JSONObject params,
        @BindingParam("timeout") String timeout,
        @BindingCallback final BridgeCallback callback,
        @BindingNode(App.class) final App app){
        //预请求开始时间
        final long startTime = System.currentTimeMillis();
        // All three inputs are required, and an empty type counts as missing. The literal 2 here
        // is the same value as PARAM_ERROR. monitorPrefetch tolerates a null app, so the report is
        // still sent.
        if (TextUtils.isEmpty(type) || params == null || app == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "type or params or app " +
                " is null"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(PARAM_ERROR),"type or params or app is null");
            return;
        }
        int timeoutInt = 1000 * 30;//最长等待30s
        try {
            // Timeout is in milliseconds and is passed unchanged to the cache lookup. Example:
            // "5000" gives 5000. With "5s", parseInt throws, the error is logged and the 30000
            // default stays. Null or empty also keeps 30000.
            if(!TextUtils.isEmpty(timeout)){
                timeoutInt = Integer.parseInt(timeout);
            }
        }catch (Exception e){
            RVLogger.e(TAG,e);
        }

        // Any type value outside the five listed kinds falls to the default branch and is answered
        // with PARAM_ERROR plus the raw type in the message.
        final TriverPrefetchType prefetType = TriverPrefetchType.from(type);
        switch (prefetType){
            case CloudFunction:
                getCloudFuncPrefetchData(type,params,timeoutInt,app,callback, startTime);
                break;
            case CloudApplication:
                getCloudAppPrefetchData(type,params,timeoutInt,app,callback, startTime);
                break;
            case TOP:
                getTOPPrefetchData(type,params,timeoutInt,app,callback, startTime);
                break;
            case HTTP:
                getHttpPrefetchData(type,params,timeoutInt,app,callback, startTime);
                break;
            case MTOP:
                getMtopPrefetchData(type,params,timeoutInt,app,callback, startTime);
                break;
            default:
                callback.sendBridgeResponse(BridgeResponse.newError(PARAM_ERROR, "unknown type" + type));
                monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(PARAM_ERROR),"unknown type" + type);
                break;
        }
    }

    /**
     * Looks up a prefetched MTOP response. Unlike the TOP and cloud handlers, it checks the cached
     * result's success flag itself instead of going through sendMtopCallback. A failed prefetch
     * therefore comes back as a 102 bridge error carrying the stored errorMsg, not as JSON error
     * fields.
     */
    private void getMtopPrefetchData(String type, JSONObject params, int timeout, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getMtopPrefetchData() called with: params = [" + params + "]");

            final String api = params.getString("api");
            // Version defaults to "1.0" only when the key is absent or null. An empty string is
            // kept and becomes part of the cache key.
            final String v = params.getString("v") == null ? "1.0":params.getString("v");

            //选填参数处理
            JSONObject ext_headers = params.getJSONObject("ext_headers");
            // Each optional object is resolved against the app's start params, AppModel and
            // AppNode. The cast requires the App to be an AppNode; otherwise the
            // ClassCastException is caught below and reported as EXCEPTION.
            ext_headers  = TriverDataPrefetchUtils.matchPlaceHolder(ext_headers, app.getStartParams(),app.getData(AppModel.class),(AppNode) app);

            JSONObject ext_querys = params.getJSONObject("ext_querys");
            ext_querys  = TriverDataPrefetchUtils.matchPlaceHolder(ext_querys, app.getStartParams(),app.getData(AppModel.class),(AppNode) app);

            JSONObject data = params.getJSONObject("data");
            data  = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(),app.getData(AppModel.class),(AppNode) app);

            // A single unresolved placeholder in any of the three objects rejects the whole
            // request with code 106 before any cache lookup happens.
            if(TriverDataPrefetchUtils.isPlaceHolderNotMatch(data) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(ext_headers) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(ext_querys)){
                //表达式计算失败
                sendPlaceHolderNotMatchCallback(type, app, callback, startTime);
                return;
            }

            // The key is computed from the resolved objects rather than the raw parameter
            // templates.
            final String generateKey = TriverDataPrefetchUtils.generateMtopCacheKey(api, v, data, ext_headers, ext_querys);
            //从cache中获取预请求的数据
            TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(generateKey, timeout);
            // When success is false, the cache had no usable entry; the reason is in errorCode and
            // is mapped by callbackCacheFailResult.
            if(cacheResult.success){
                //获取的数据判断是否有效
                TriverDataPrefetchResult triverDataPrefetchResult = cacheResult.item;
                if(triverDataPrefetchResult.success){
                    JSONObject resultJson = new JSONObject();
                    // The success response wraps the prefetched payload under "result", the shape
                    // the class comment describes for every type.
                    resultJson.put("result", triverDataPrefetchResult.data);
                    resultJson.put("success", true);
                    callback.sendJSONResponse(resultJson);
                    monitorPrefetch(app, true, type, System.currentTimeMillis() - startTime);
                }else{
                    callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_NOT_EXISTS, "获取的数据不存在 " + triverDataPrefetchResult.errorMsg));
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_NOT_EXISTS + "" ,"获取的数据不存在 " + triverDataPrefetchResult.errorMsg);
                }
            }else {
                callbackCacheFailResult(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            // Any exception while resolving, keying or reading the cache is answered with
            // EXCEPTION (6) and the exception text, then logged.
            callback.sendBridgeResponse(BridgeResponse.newError(EXCEPTION, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,"exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Maps a failed cache lookup's errorCode to a bridge error. 1 becomes 103 (expired), 3 becomes
     * 105 (timed out), and every other value, including 0, becomes 102 (not present). Each branch
     * sends one error response and one monitor report with the same message.
     */
    private void callbackCacheFailResult(String type, App app, BridgeCallback callback, long startTime, TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult) {
        if (cacheResult.errorCode == 1) {
            callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_EXPIRED, "获取的数据已过期"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_EXPIRED + "" ,"获取的数据已过期");
            return;
        }else if (cacheResult.errorCode == 3) {
            callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_TIME_OUT, "获取的数据超时"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_TIME_OUT + "" ,"获取的数据超时");
            return;
        }else {
            callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_NOT_EXISTS, "获取的数据不存在"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_NOT_EXISTS + "" ,"获取的数据不存在");
            return;
        }
    }

    /**
     * Looks up a prefetched HTTP response with the same flow as the MTOP handler. Headers and data
     * are resolved, and method and dataType are defaulted, before the key is built. It also checks
     * the result's success flag itself, so failures come back as a 102 error with the stored
     * errorMsg.
     */
    @WorkerThread
    private void getHttpPrefetchData(String type, JSONObject params, int timeout, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getHttpPrefetchData() called with: params = [" + params + "]");

            final String url = params.getString("url");

            JSONObject originHeaders = params.getJSONObject("headers");
            originHeaders = TriverDataPrefetchUtils.matchPlaceHolder(originHeaders, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            // The GET and "json" defaults apply only to absent or null values, and both values
            // feed the key. An omitted method and an explicit "GET" therefore pass the same inputs
            // to generateHttpCacheKey.
            final String method = params.getString("method") == null ? "GET" : params.getString("method");

            JSONObject data = params.getJSONObject("data");
            data = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            final String dataType = params.getString("dataType") == null ? "json" : params.getString("dataType");

            // Only headers and data carry placeholders here; url, method and dataType are used as
            // given.
            if(TriverDataPrefetchUtils.isPlaceHolderNotMatch(originHeaders) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)){
                //表达式计算失败
                sendPlaceHolderNotMatchCallback(type, app, callback, startTime);
                return;
            }

            final String generateKey = TriverDataPrefetchUtils.generateHttpCacheKey(url, originHeaders, method, data, dataType);

            TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(generateKey, timeout);
            if(cacheResult.success){
                //获取的数据判断是否有效
                TriverDataPrefetchResult triverDataPrefetchResult = cacheResult.item;
                if(triverDataPrefetchResult.success){
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("result", triverDataPrefetchResult.data);
                    resultJson.put("success", true);
                    callback.sendJSONResponse(resultJson);
                    monitorPrefetch(app, true, type, System.currentTimeMillis() - startTime);
                }else{
                    callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_NOT_EXISTS, "获取的数据不存在 " + triverDataPrefetchResult.errorMsg));
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_NOT_EXISTS + "" ,"获取的数据不存在 " + triverDataPrefetchResult.errorMsg);
                }
            }else {
                callbackCacheFailResult(type, app, callback, startTime, cacheResult);
            }

        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(EXCEPTION, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,"exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up a prefetched TOP response keyed on the api name and the resolved data object. A
     * cache hit is handed to sendMtopCallback, which reports the stored result's own success or
     * failure; a miss goes to callbackCacheFailResult.
     */
    @WorkerThread
    private void getTOPPrefetchData(String type, JSONObject params, int timeout, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getTOPPrefetchData() called with: params = [" + params + "]");

            final String api = params.getString("api");

            JSONObject data = params.getJSONObject("data");
            data = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            if(TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)){
                //表达式计算失败
                sendPlaceHolderNotMatchCallback(type, app, callback, startTime);
                return;
            }

            final String generatePreKey = TriverDataPrefetchUtils.generateTOPKey(api, data);

            TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(generatePreKey, timeout);
            if(cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = cacheResult.item;
                sendMtopCallback(callback, prefetchResult, type, app, startTime);
            }else{
                callbackCacheFailResult(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(EXCEPTION, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,"exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Looks up a prefetched cloud-application response. Three objects (params, body, headers) are
     * resolved, while path, method, cloudAppId and env are taken as strings. Method defaults to
     * POST and env to "online" when null. All seven values feed the key.
     */
    @WorkerThread
    private void getCloudAppPrefetchData(String type, JSONObject params, int timeout, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getCloudAppPrefetchData() called with: params = [" + params + "]");

            final String path = params.getString("path");
            final String method = params.getString("method") == null ? "POST" : params.getString("method");

            JSONObject paramsValue = params.getJSONObject("params");
            paramsValue = TriverDataPrefetchUtils.matchPlaceHolder(paramsValue, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            JSONObject body = params.getJSONObject("body");
            body = TriverDataPrefetchUtils.matchPlaceHolder(body, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            JSONObject headers = params.getJSONObject("headers");
            headers = TriverDataPrefetchUtils.matchPlaceHolder(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            final String cloudAppId = params.getString("cloudAppId");
            final String env = params.getString("env") == null ? "online" : params.getString("env");

            // A placeholder left unresolved in any of the three objects ends the call with 106.
            if(TriverDataPrefetchUtils.isPlaceHolderNotMatch(paramsValue) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(body) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)){
                //表达式计算失败
                sendPlaceHolderNotMatchCallback(type, app, callback, startTime);
                return;
            }

            final String generatePreKey = TriverDataPrefetchUtils.generateCloudAppKey(path, method, cloudAppId, env, paramsValue, headers, body);

            TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(generatePreKey, timeout);
            if(cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = cacheResult.item;
                sendMtopCallback(callback, prefetchResult, type, app, startTime);
            }else{
                callbackCacheFailResult(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(EXCEPTION, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,"exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up a prefetched cloud-function response keyed on name, handler, env (default "online")
     * and the resolved data object. Hits and misses are handled the same way as in the TOP
     * handler.
     */
    @WorkerThread
    private void getCloudFuncPrefetchData(String type, JSONObject params, int timeout, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getCloudFuncPrefetchData() called with: params = [" + params + "]");

            final String name = params.getString("name");
            final String handler = params.getString("handler");
            final String env = params.getString("env") == null ? "online" : params.getString("env");
            JSONObject data = params.getJSONObject("data");
            data = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            if(TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)){
                //表达式计算失败
                sendPlaceHolderNotMatchCallback(type, app, callback, startTime);
                return;
            }
            final String generatePreKey = TriverDataPrefetchUtils.generateCloudFuncKey(name, handler, env, data);

            TriverDataPrefetchCache.CacheResult<TriverDataPrefetchResult> cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(generatePreKey, timeout);
            if(cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = cacheResult.item;
                sendMtopCallback(callback, prefetchResult, type, app, startTime);
            }else{
                callbackCacheFailResult(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(EXCEPTION, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,"exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reports code 106 when placeholder resolution left a value unmatched. The try makes an
     * exception here only get logged, so it does not reach the calling handler's catch block,
     * which would send an EXCEPTION response as well.
     */
    private void sendPlaceHolderNotMatchCallback(String type, App app, BridgeCallback callback, long startTime) {
        try {
            callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_PLACEHOLDERNOTMATCH, "表达式计算失败"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_PLACEHOLDERNOTMATCH + "" ,"表达式计算失败");
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends a cached result as JSON for the TOP, cloud application and cloud function paths. A
     * failed result still goes through sendJSONResponse, with its code under both "error" and
     * "errorCode" and its message under both "message" and "errorMessage". A null result becomes a
     * 102 bridge error.
     */
    private void sendMtopCallback(BridgeCallback callback, TriverDataPrefetchResult prefetchResult, String type, App app, long startTime) {
        RVLogger.d(TAG, "sendPrefetchCallback: " + type);
        JSONObject resultJson = new JSONObject();
        if(prefetchResult != null){
            try {
                if (!prefetchResult.success) {
                    // non-numeric error codes are reported as 3
                    Object errorCode = 3;
                    // Example: errorCode "500" puts the string "500" under error, while "FAIL_SYS"
                    // puts the integer 3. An empty string counts as digits only and is copied
                    // as-is. errorCode itself always keeps the raw value.
                    if (TextUtils.isDigitsOnly(prefetchResult.errorCode)) {
                        errorCode = prefetchResult.errorCode;
                    }
                    resultJson.put("error", errorCode);
                    resultJson.put("errorCode", prefetchResult.errorCode);
                    resultJson.put("message", prefetchResult.errorMsg);
                    resultJson.put("errorMessage", prefetchResult.errorMsg);

                    callback.sendJSONResponse(resultJson);
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, prefetchResult.errorCode ,prefetchResult.errorMsg);
                }else{
                    // success is always true in this branch; it is copied from the result rather
                    // than written as a literal.
                    resultJson.put("result", prefetchResult.data);
                    resultJson.put("success", prefetchResult.success);
                    callback.sendJSONResponse(resultJson);
                    monitorPrefetch(app, true, type, System.currentTimeMillis() - startTime);
                }
            }catch (Exception e){
                // If building or sending the response throws, the four error fields are
                // overwritten with the exception message and EXCEPTION (6). A JSON response is
                // then sent rather than a bridge error.
                resultJson.put("message", e.getMessage());
                resultJson.put("errorMessage", e.getMessage());
                resultJson.put("errorCode", EXCEPTION);
                resultJson.put("error", EXCEPTION);

                callback.sendJSONResponse(resultJson);
                monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, EXCEPTION + "" ,e.getMessage());
            }
        }else{
            callback.sendBridgeResponse(BridgeResponse.newError(BUSINESS_ERROR_CODE_STILL_NOT_EXISTS, "获取的数据不存在"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, BUSINESS_ERROR_CODE_STILL_NOT_EXISTS + "" ,"获取的数据不存在");
        }
    }

    /**
     * Success overload; passes a null error code and message.
     */
    private void monitorPrefetch(App app, boolean success, String type, long costTime){
        monitorPrefetch(app, success, type, costTime, null, null);
    }

    /**
     * Reports one dataPrefetch alarm through the ITriverAppMonitorProxy obtained from RVProxy. App
     * id, version and template id are added only when the app and its models are present, so the
     * early null-app error can still be reported. Any exception, including one from the proxy, is
     * caught and logged and does not propagate to the callers.
     */
    private void monitorPrefetch(App app, boolean success, String type, long costTime, String errorCode, String errorMsg){
        try{
            final JSONObject paramsJson = new JSONObject();
            if (app != null) {
                paramsJson.put("miniAppId", app.getAppId());
                paramsJson.put("miniAppVersion", app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if(appModel != null && appModel.getAppInfoModel() != null){
                    TemplateConfigModel templateConfig = appModel.getAppInfoModel().getTemplateConfig();
                    if(templateConfig != null){
                        paramsJson.put("templateId",templateConfig.getTemplateId());
                    }
                }
            }
            // timeCost is milliseconds since getPrefetchData started, computed by each caller from
            // startTime.
            paramsJson.put("timeCost", costTime);
            paramsJson.put("prefetchType", type);
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success, "Triver", "dataPrefetch", errorCode, errorMsg, paramsJson.toString());
        }catch (Exception e){
            RVLogger.e(TAG, "monitorPrefetch", e);
        }
    }

    /**
     * Used for a missing type, params or app, and for an unknown type.
     */
    private static final int PARAM_ERROR = 2;

    /**
     * Used for any exception thrown while serving a request; sendMtopCallback also places it in
     * JSON error fields.
     */
    private static final int EXCEPTION = 6;

    /**
     * Used when a placeholder is left unresolved after matching.
     */
    private static final int BUSINESS_ERROR_CODE_PLACEHOLDERNOTMATCH = 106;

    /**
     * Sent for cache lookup errorCode 1.
     */
    private static final int BUSINESS_ERROR_CODE_STILL_EXPIRED = 103;

    /**
     * Sent when there is no usable data: a cache errorCode other than 1 or 3, a failed result on
     * the MTOP or HTTP path, or a null cached result.
     */
    private static final int BUSINESS_ERROR_CODE_STILL_NOT_EXISTS = 102;

    /**
     * Sent for cache lookup errorCode 3.
     */
    private static final int BUSINESS_ERROR_CODE_STILL_TIME_OUT = 105;

    /**
     * No setup or teardown is done; the class keeps no fields besides constants.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

}
