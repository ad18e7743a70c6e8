/*
 * Sends Mtop API calls for mini-app pages and reports how each one went. requestSync and
 * requestAsync check the parameters and, unless the request is a prefetch, try the prefetch cache.
 * Otherwise they send a MtopBusiness built by buildMtopBusiness, which picks the Mtop instance,
 * domains, headers and stored access token. Results are copied into a SendMtopResponse. After a
 * request, tokenExipire may drop a stored token, while errorMonitor, the count dispatcher,
 * monitorMTopSuccess and monitorMTopFail record the outcome. requestInnerSync and
 * requestInnerAsync skip the cache, the token and the monitoring, and hand the request to
 * INetworkProxy instead.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.mtop.IMtopProxy;
import com.alibaba.ariver.kernel.common.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverCountDispatcherProxy;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.triver.prefetch.mtop.MtopRequestCache;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

/**
 * Holds no instance fields, so all per-request state lives in locals and in the anonymous
 * listeners that capture them.
 */
public class SendMtopProxyImpl implements IMtopProxy {
    private static final String TAG = "SendMtopProxyImpl";
    /**
     * If params.sessionOption equals this value, buildMtopBusiness turns the login UI off. Any
     * other value, including null, leaves it on.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";

    @Override
    public SendMtopResponse requestSync(SendMtopParams mtopRequestModel) {
        // Start time for the timeCost reported on both success and failure, so the figure includes
        // cache lookup and request building.
        long beginTime = System.currentTimeMillis();
        final SendMtopResponse response = new SendMtopResponse();

        // Every path returns a response object. Here a null model or an empty api gives errorCode
        // "2" and makes no network call.
        if (mtopRequestModel == null || TextUtils.isEmpty(mtopRequestModel.api)) {
            response.errorCode = String.valueOf(2);
            response.errorMsg = "invalid parameter!";
            // The null guards are needed because this branch also runs when mtopRequestModel
            // itself is null, which logs "null____null____2invalid parameter!".
            RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED", (mtopRequestModel != null ? mtopRequestModel.api : null) + "____" + (mtopRequestModel != null ? mtopRequestModel.v : null) + "____" + response.errorCode + response.errorMsg, "Api", "",null, null);
            return response;
        }
        RVLogger.printPerformanceLog("sendMtop", "start sendMtop, api = " + mtopRequestModel.api);

        // A request whose "_is_prefetch" ext param is exactly "true" never reads the cache and
        // always goes to the network.
        if (!"true".equals(mtopRequestModel.getExtParams("_is_prefetch"))) {
            try {
                // The cache key is api, version and data map. A hit returns the cached string's
                // bytes with success true and errorCode and errorMsg left unset.
                String cache = MtopRequestCache.getRequestCache(mtopRequestModel.api, mtopRequestModel.v, mtopRequestModel.getDataMap());
                if (cache != null) {
                    response.data = cache.getBytes();
                    response.success = true;
                    // A final copy is needed for the anonymous HashMap initializer below to
                    // capture it.
                    final SendMtopParams mtopParams = mtopRequestModel;
                    RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>() {
                        {
                            put("api", mtopParams.api);
                            put("method", "requestSync");
                        }
                    }, null, null, null);
                    RVLogger.printPerformanceLog("sendMtop", "end sendMtop, hit cache, api = " + mtopRequestModel.api);
                    return response;
                }
            } catch (Throwable t) {
                // A failing lookup is only logged, and the request falls through to the network as
                // on a miss.
                RVLogger.w(Log.getStackTraceString(t));
            }
            // This is reached on every non-prefetch path that did not return, including after a
            // caught lookup exception.
            RVLogger.e("MtopRequestCache", "mtop request miss : " + mtopRequestModel.api + " version : " + mtopRequestModel.v);
        }

        MtopBusiness business = buildMtopBusiness(mtopRequestModel);
        // syncRequest blocks the calling thread until the response is back. If it returns null,
        // the response keeps its default fields.
        MtopResponse mtopResponse = business.syncRequest();
        if (mtopResponse != null) {
            response.errorCode = mtopResponse.getRetCode();
            response.errorMsg = mtopResponse.getRetMsg();
            response.data = mtopResponse.getBytedata();
            response.success = mtopResponse.isApiSuccess();
            // This runs before the success test, so an expiry marker in either the ret code or the
            // body clears the stored token whatever the outcome.
            tokenExipire(response.errorCode,response.data,mtopRequestModel);
            if (!mtopResponse.isApiSuccess()) {
                // errorMonitor fires only when the HTTP status was 200, meaning the server
                // answered but the API reported failure. Other statuses still get the flow log and
                // monitorMTopFail.
                if(mtopResponse.getResponseCode()==200){
                    errorMonitor(mtopResponse,mtopRequestModel.getExtParams("pluginId"));
                }
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED", "sync____" + mtopRequestModel.api + "____" + mtopRequestModel.v
                        + "____" + response.errorCode + response.errorMsg, "Api", "",null, null);
                monitorMTopFail(mtopRequestModel, response, response.errorCode, response.errorMsg, (double) (System.currentTimeMillis() - beginTime));
            } else {
                // One event object is dispatched twice: first with subtype 1 and no duration, then
                // with subtype 3 and the elapsed milliseconds. errorMonitor dispatches subtype 2.
                ITriverCountDispatcherProxy.MtopEvent event = new ITriverCountDispatcherProxy.MtopEvent();
                event.subtype = 1;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(event);

                event.subtype = 3;
                event.duration = System.currentTimeMillis() - beginTime;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(event);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS", "sync____" + mtopRequestModel.api + "____"
                        + mtopRequestModel.v + "____TimeCost=" + event.duration, "Api", "",null, null);
                monitorMTopSuccess(mtopRequestModel, response, (double) event.duration);
            }
        }
        RVLogger.printPerformanceLog("sendMtop", "end sendMtop, api = " + mtopRequestModel.api);
        return response;
    }

    /**
     * The alarm JSON holds the time cost, the api name, the app id header and, when the current
     * page has an AppModel, its deploy and developer versions, template id and biz types. The app
     * data comes from whichever page is current, not from the request. A typical result is
     * {"timeCost":120.0,"apiName":"a","miniAppId":"1"}.
     */
    public void monitorMTopSuccess(SendMtopParams params, SendMtopResponse response, Double costTime) {
        JSONObject arg = new JSONObject();
        arg.put("timeCost", costTime);
        arg.put("apiName", params != null ? params.api : "");
        arg.put("miniAppId", params != null && params.getHeaders() != null ? params.getHeaders().get(MtopHeadUtils.KEY_APP_ID) : "");
        Page page = AppLifecycleExtension.getCurrentPage();
        if (page != null && page.getApp() != null) {
            if (page.getApp().getData(AppModel.class) != null) {
                // Once getData(AppModel.class) is non-null, getAppInfoModel() is read with no null
                // check.
                arg.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
                arg.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                    arg.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
                }
                if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                    // String.valueOf is applied to a possibly null Integer, so a missing bizType
                    // or subBizType is stored as the text "null".
                    arg.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                    arg.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
                }
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "mtop", null, null, arg.toString());
        // The extra cloud-function stat is sent only for the cloud invoke api, and only when
        // headers and dataString exist. fcName and handler are read from dataString.
        if (isCloudFunctionApi(params) && params.getHeaders() != null && params.dataString != null) {
            monitorCloudFunctionSuccess(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID), params.dataString.getString("fcName"), params.dataString.getString("handler"), costTime);
        }
    }

    /**
     * Mirrors monitorMTopSuccess but sends trackAlarm with false plus the error code and message.
     * The cloud-function stat takes its error fields from response, which requestSync fills with
     * the same values it passes here.
     */
    private void monitorMTopFail(SendMtopParams params, SendMtopResponse response, String errorCode, String errorMsg, Double costTime) {
        JSONObject arg = new JSONObject();
        arg.put("timeCost", costTime);
        arg.put("apiName", params != null ? params.api : "");
        arg.put("miniAppId", params != null && params.getHeaders() != null ? params.getHeaders().get(MtopHeadUtils.KEY_APP_ID) : "");
        Page page = AppLifecycleExtension.getCurrentPage();
        if (page != null && page.getApp() != null) {
            if (page.getApp().getData(AppModel.class) != null) {
                arg.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
                arg.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                    arg.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
                }
                if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                    arg.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                    arg.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
                }
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "mtop", errorCode, errorMsg, arg.toString());
        if (isCloudFunctionApi(params) && params.getHeaders() != null && params.dataString != null) {
            monitorCloudFunctionFail(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID), params.dataString.getString("fcName"), params.dataString.getString("handler"), response.errorCode, response.errorMsg, costTime);
        }
    }

    @Override
    public void requestAsync(SendMtopParams params, final Callback callback) {
        final long timer = System.currentTimeMillis();
        // params1 and result are final so the listener can capture them. The single result object
        // is filled by whichever listener method runs.
        final SendMtopParams params1 = params;
        final SendMtopResponse result = new SendMtopResponse();
        // The invalid-parameter shortcut applies only when a callback exists. It answers with
        // errorCode "2" before any logging or network call.
        if (callback != null && (params1 == null || TextUtils.isEmpty(params1.api))) {
            result.errorCode = String.valueOf(2);
            result.errorMsg = "invalid parameter!";
            callback.onResult(result);
            return;
        }
        RVLogger.printPerformanceLog("sendMtopAsync", "start sendMtopAsync, api = " + params1.api);
        if (!"true".equals(params1.getExtParams("_is_prefetch"))) {
            try {
                String cache = MtopRequestCache.getRequestCache(params1.api, params1.v, params1.getDataMap());
                // On a hit, the callback gets the cached bytes with success true, and no listener
                // or count event is involved.
                if (cache != null) {
                    result.data = cache.getBytes();
                    result.success = true;
                    RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>() {
                        {
                            put("api", params1.api);
                            put("method", "sendMtopAsync");
                        }
                    }, null, null, null);
                    RVLogger.printPerformanceLog("sendMtopAsync", "end sendMtopAsync, hit cache, api = " + params1.api);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    return;
                }
            } catch (Throwable t) {
                RVLogger.w(Log.getStackTraceString(t));
            }
        }

        MtopBusiness business = buildMtopBusiness(params1);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // onError runs first, so the callback gets its result before the token, monitor
                // and flow-log steps. If callback is null, onError leaves result.errorCode null,
                // so only the body check in tokenExipire can clear a token.
                onError(i, mtopResponse, o);
                tokenExipire(result.errorCode,mtopResponse.getBytedata(),params1);
                // Unlike requestSync, there is no HTTP 200 check before errorMonitor on this path.
                errorMonitor(mtopResponse,params1.getExtParams("pluginId"));
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED", "async____" + params1.api + "____" + params1.v + "____"
                        + result.errorCode + result.errorMsg, "Api", "",null, null);
            }

            @Override
            public void onSuccess(int responseCode, MtopResponse response, BaseOutDo emptyOutDo, Object proxy) {
                // result is filled only when a callback exists. monitorMTopSuccess gets the same
                // object either way and reads only params from it for its stats.
                if (callback != null) {
                    result.errorCode = response.getRetCode();
                    result.errorMsg = response.getRetMsg();
                    result.data = response.getBytedata();
                    // success copies isApiSuccess, so the callback sees the API-level flag, not
                    // just the fact that onSuccess ran.
                    result.success = response.isApiSuccess();
                    callback.onResult(result);
                }
                RVLogger.printPerformanceLog("sendMtopAsync", "end sendMtopAsync, api = " + params1.api);
                ITriverCountDispatcherProxy.MtopEvent event = new ITriverCountDispatcherProxy.MtopEvent();
                event.subtype = 1;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(event);
                event.subtype = 3;
                // The duration is measured from timer, which was set on entry to requestAsync.
                event.duration = System.currentTimeMillis() - timer;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(event);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS", "async____" + params1.api + "____" + params1.v + "____TimeCost= " + event.duration, "Api", "",null, null);
                monitorMTopSuccess(params1, result, (double) event.duration);
            }

            @Override
            public void onError(int responseCode, MtopResponse response, Object proxy) {
                // Everything in onError is inside the callback check. With a null callback, a
                // business error is neither token-checked nor flow-logged here.
                if (callback != null) {
                    result.errorCode = response.getRetCode();
                    result.errorMsg = response.getRetMsg();
                    result.data = response.getBytedata();
                    result.success = response.isApiSuccess();
                    callback.onResult(result);
                    tokenExipire(result.errorCode,result.data,params1);
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED", params1.api + "____" + params1.v + "____"
                            + result.errorCode + result.errorMsg, "Api", "",null, null);
                }
            }
        });
        // startRequest returns at once. One of the listener methods above delivers the result
        // later.
        business.startRequest();
    }

    /**
     * A null response is ignored. Otherwise the api, version and HTTP status go to RVMonitor.error
     * with the current page and pluginId, which may be null. An error log entry follows, then a
     * subtype 2 count event.
     */
    public void errorMonitor(MtopResponse response,String pluginId){
        if(response==null){
            return;
        }
        Map<String ,Object> arg = new HashMap<>();
        arg.put("mtopApi",response.getApi());
        arg.put("mtopVersion",response.getV());
        arg.put("responseCode",response.getResponseCode());
        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("pluginId",pluginId);
        RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(), "RV_MTOP_ERROR", response.getRetCode(), response.getRetMsg(), errorParams,arg);
        RVProxy.get(RVMonitor.class).errorLog("Mtop", "[Mtop Error] " + response.getRetCode() + ", " + response.getRetMsg(), "Mtop", "", "", null);
        ITriverCountDispatcherProxy.MtopEvent event = new ITriverCountDispatcherProxy.MtopEvent();
        event.subtype = 2;
        RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(event);
    }

    @Override
    public SendMtopResponse requestInnerSync(final SendMtopParams sendMtopParams) {
        // toMap copies the caller's data map into a fresh HashMap each time it is called, so later
        // changes to the copy do not reach sendMtopParams.
        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> params = new HashMap<>();
                params.putAll(sendMtopParams.getDataMap());
                return params;
            }
        };
        requestParams.version = sendMtopParams.v;
        requestParams.api = sendMtopParams.api;
        requestParams.needLogin = sendMtopParams.needLogin;
        requestParams.needEncode = sendMtopParams.ecode;
        ResponseDO responseDO = RVProxy.get(INetworkProxy.class).execute(requestParams);
        SendMtopResponse response = new SendMtopResponse();
        if (responseDO != null) {
            response.data = responseDO.data;
            response.success = responseDO.success;
            response.errorCode = responseDO.errorCode;
            response.errorMsg = responseDO.errorMsg;
        }
        return response;
    }

    /**
     * Two independent checks, one on the ret code and one on the response body, remove the same KV
     * entry. That entry lives in the app id namespace under the app key plus "token", the key
     * buildMtopBusiness reads. For app key "k1" the key is "k1token". When either check matches,
     * params must carry headers.
     */
    public void tokenExipire(String errorCode,byte[] data,SendMtopParams params){
        //token过期处理
        if(TextUtils.equals(errorCode,"FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")){
            RVProxy.get(KVStorageProxy.class).remove(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                    params.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }
        JSONObject body = null;
        try {
            // The bytes are decoded with the platform default charset. A body that fails to parse
            // is only logged and leaves body null.
            body = data != null ? JSONObject.parseObject(new String(data)) : null;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // The ret value, read as text, must equal this one-element JSON array exactly. Extra
        // entries or other spacing do not match.
        if(body!=null&&TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]",body.getString("ret"))){
            RVProxy.get(KVStorageProxy.class).remove(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                    params.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }
    }

    @Override
    public void requestInnerAsync(final SendMtopParams sendMtopParams, final IMtopProxy.Callback callback) {
        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> params = new HashMap<>();
                params.putAll(sendMtopParams.getDataMap());
                return params;
            }
        };
        requestParams.version = sendMtopParams.v;
        requestParams.api = sendMtopParams.api;
        requestParams.needLogin = sendMtopParams.needLogin;
        requestParams.needEncode = sendMtopParams.ecode;

        RVProxy.get(INetworkProxy.class).executeAsync(requestParams, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO response) {
                final SendMtopResponse sendMtopResponse = new SendMtopResponse();
                sendMtopResponse.data = response.data;
                // success is set to true regardless of responseDO.success.
                sendMtopResponse.success = true;
                if (callback != null) {
                    callback.onResult(sendMtopResponse);
                }
            }

            @Override
            public void onFailure(ResponseDO response) {
                final SendMtopResponse sendMtopResponse = new SendMtopResponse();
                sendMtopResponse.errorCode = response.errorCode;
                sendMtopResponse.errorMsg = response.errorMsg;
                sendMtopResponse.data = response.data;
                if (callback != null) {
                    callback.onResult(sendMtopResponse);
                }
            }
        });
    }

    /**
     * Builds the request and then applies headers in order: the caller headers first, then the
     * x-ua map, then the same map again once token headers are added. params.getHeaders() must be
     * non-null here, since it is dereferenced before any null check.
     */
    private MtopBusiness buildMtopBusiness(SendMtopParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        // Encoding is forced whenever openAppKey is set. The token block below depends on this,
        // because it requires isNeedEcode.
        request.setNeedEcode(params.ecode || !TextUtils.isEmpty(params.openAppKey));
        request.setNeedSession(params.needLogin);
        request.dataParams = params.getDataMap();
        if (params.dataString != null) {
            request.setData(params.dataString.toJSONString());
        }
        String taobaoAppId = params.getHeaders().get(MtopHeadUtils.KEY_APP_ID_TAOBAO);
        Mtop mtopInstance = getMtopInstance(params.getDataMap());
        // An empty params.ttid falls back to the ttid in the chosen instance's config.
        MtopBusiness business = MtopBusiness.build(mtopInstance, request, TextUtils.isEmpty(params.ttid) ? mtopInstance.getMtopConfig().ttid : params.ttid);
        if (!TextUtils.isEmpty(params.dataType)) {
            // Only "json" and "originaljson" change the JSON type. Upper-casing with Locale.ROOT
            // maps "json" to JSON whatever the device locale, so a Turkish locale does not produce
            // a dotless I.
            if ("json".equals(params.dataType) || "originaljson".equals(params.dataType)) {//强制string返回的大写
                business.setJsonType(JsonTypeEnum.valueOf(params.dataType.toUpperCase(Locale.ROOT)));
            }
        }
        // Gives each environment its own host from getDomain. The test environment gets an empty
        // string.
        business.setCustomDomain(getDomain(EnvModeEnum.ONLINE, mtopInstance), getDomain(EnvModeEnum.PREPARE, mtopInstance), getDomain(EnvModeEnum.TEST, mtopInstance));
        business.setBizId(60);
        // timer is in milliseconds and sets both the socket and connection timeouts, cast to int.
        // Zero or a negative value keeps the defaults.
        if (params.timer > 0) {
            business.setSocketTimeoutMilliSecond((int) params.timer);
            business.setConnectionTimeoutMilliSecond((int) params.timer);
        }
        business.showLoginUI(!AUTO_LOGIN_ONLY.equals(params.sessionOption));
        if (params.wuaFlag > 0) {
            business.useWua();
        }
        // The open app key comes from the "x-mini-appkey" header. params.openAppKey only turns
        // open-API mode on; its value is not copied.
        String appKey = params.getHeaders().get("x-mini-appkey");
        if (!TextUtils.isEmpty(params.openAppKey)) {
            business.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
            business.mtopProp.isInnerOpen = true;
            if (!TextUtils.isEmpty(appKey)) {
                business.mtopProp.openAppKey = appKey;
            }
        }
        // When the downgrade config switch is on, the request uses HTTP instead of the default
        // protocol.
        if(isMtopDowngrade()){
            business.protocol(ProtocolEnum.HTTP);
        }
        business.setOpenBiz("mini-app");
        if (!TextUtils.isEmpty(params.openAppKey)) {
            business.addOpenApiParams(appKey, "");
        }
        // GET is chosen only when params.method equals GET's method string exactly, case included.
        // Anything else, null included, becomes POST.
        business.reqMethod(TextUtils.equals(MethodEnum.GET.getMethod(), params.method) ? MethodEnum.GET : MethodEnum.POST);
        //add headers
        if (params.getHeaders() != null) {
            business.setMiniAppKey(appKey);
            business.setRequestSourceAppKey(params.getHeaders().get("x-req-appkey"));
            //add openBizData
            business.setOpenBizData(params.getHeaders().get("x-open-biz-data"));
            business.headers(params.getHeaders());
        }
        // A separate map lets x-ua be applied after the caller's headers. The same map later gains
        // the token headers and is passed in a second time.
        Map<String, String> headers = new HashMap<>();
        //add userAgent
        if(TextUtils.isEmpty(params.userAgent)){
            headers.put("x-ua", getUserAgent(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            headers.put("x-ua", params.userAgent);
        }
        business.headers(headers);
        //token
        if (request.isNeedEcode() && !TextUtils.isEmpty(params.openAppKey)) {
            String tokenString = RVProxy.get(KVStorageProxy.class).getString(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID),
                    params.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
            TBAccessToken accessToken = null;
            if (!TextUtils.isEmpty(tokenString)) {
                accessToken = new TBAccessToken(tokenString);
            }
            // A token is used only if it parsed, is non-empty and isFailure() is false. Otherwise
            // any accessToken held in XState under this instance id plus open app key is removed.
            if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)&&!accessToken.isFailure()) {
                headers.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", business.mtopProp.openAppKey, accessToken.accessToken));
                headers.put(MtopHeadUtils.KEY_ACT, accessToken.accessToken);
                business.headers(headers);
                // also keep the access token in XState for this mtop instance and open app key
                XState.setValue(StringUtils.concatStr(mtopInstance.getInstanceId(), business.mtopProp.openAppKey),
                        "accessToken", accessToken.accessToken);
            } else {
                XState.removeKey(StringUtils.concatStr(mtopInstance.getInstanceId(), business.mtopProp.openAppKey),
                        "accessToken");
            }
        }
        return business;
    }

    /**
     * If an IMultiMtopProxy is registered, the "instance" data param names the instance to use,
     * and without it the proxy's default instance is used. If not, the AliApp group gets the
     * "INNER" instance and every other group gets "OPEN". An exception in the proxy path is logged
     * and falls back to that same group-based choice.
     */
    private Mtop getMtopInstance(Map<String, String> params){
        try {
            if(RVProxy.get(IMultiMtopProxy.class)!=null){
                if(params.get("instance")!=null) return RVProxy.get(IMultiMtopProxy.class).getMtopInstance(params.get("instance"));
                return RVProxy.get(IMultiMtopProxy.class).getTBMtopInstance();
            } else {
                if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())){
                    return Mtop.instance("INNER",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                } else {
                    return Mtop.instance("OPEN",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                }
            }
        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
        }
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())){
            return Mtop.instance("INNER",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            return Mtop.instance("OPEN",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }

    /**
     * Returns a host per environment. ONLINE picks one host for the "OPEN" instance, a second when
     * the instance's configured online domain equals a given guide host, and a default otherwise.
     * PREPARE distinguishes only the "OPEN" instance. A null mtop gets the default host, and test
     * modes get an empty string.
     */
    public String getDomain(EnvModeEnum mode,Mtop mtop) {
        switch (mode) {
            case ONLINE:
                if(mtop != null){
                    if("OPEN".equals(mtop.getInstanceId())){
                        return "acs4miniapp.m.taobao.com";
                    } else if("guide-acs.m.taobao.com".equals(mtop.getMtopConfig().mtopDomain.getDomain(mode))){
                        return "guide-acs4miniapp-inner.m.taobao.com";
                    }
                }
                return "acs4miniapp-inner.m.taobao.com";
            case PREPARE:
                if(mtop != null && "OPEN".equals(mtop.getInstanceId())){
                    return "acs4baichuan.wapa.taobao.com";
                }
                return "guide-acs.wapa.taobao.com";
            case TEST:
                return "";
            case TEST_SANDBOX:
                return "";
            default:
                return "";
        }
    }

    /**
     * Builds model(Android/release) group(package/productVersion) Ariver/2.0, with the configured
     * userAgent value appended after a space when set. For example: "M1(Android/13) G1(pkg/2.3)
     * Ariver/2.0". The context is used only for its package name.
     */
    private String getUserAgent(Context context) {
        String mPaaS = RVProxy.get(RVEnvironmentService.class).getProductVersion();
        //UA
        //Call the Build class to obtain the phone model and system version.
        String phoneModel = Build.MODEL;
        String phoneSystemVer = Build.VERSION.RELEASE;
        //获取手机品牌
        String phoneBrand = Build.BRAND;
        //应用程序的包名
        String applicationName = context.getPackageName();
        String assignedBrand = RVProxy.get(IEnvProxy.class).getEnvValue("userAgent");
        return phoneModel + "(" + "Android" + "/" + phoneSystemVer + ")" + " " + RVProxy.get(IEnvProxy.class).getAppGroup() + "(" + applicationName + "/" + mPaaS + ")" + " Ariver" + "/" + "2.0" + (!TextUtils.isEmpty(assignedBrand) ? (" " + assignedBrand) : "");
    }

    /**
     * Returns true only when a config proxy exists, its group map is non-empty and
     * "openMtopDowngrade" is exactly "true". Every other case returns false.
     */
    private boolean isMtopDowngrade() {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        if (proxy != null) {
            Map<String, String> options = proxy.getConfigsByGroup("group_windmill_common");
            if (options != null&&!options.isEmpty()) {
                String isOpenMtop = options.get("openMtopDowngrade");
                return "true".equals(isOpenMtop);
            }
        }

        return false;
    }

    /**
     * Cloud-function calls are recognised only by an exact match on the api name.
     */
    private boolean isCloudFunctionApi(SendMtopParams params) {
        return params != null && TextUtils.equals(params.api, "mtop.miniapp.cloud.invoke.fc");
    }

    /**
     * The dimension keys match monitorCloudFunctionFail, with the error fields put as null. A
     * status of 1.0 marks success.
     */
    private void monitorCloudFunctionSuccess(String appId, String fnName, String handler, double costTime) {
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", appId);
        dimension.put("fcName", fnName);
        dimension.put("handler", handler);
        dimension.put("errorCode", null);
        dimension.put("errorMsg", null);

        JSONObject measureValue = new JSONObject();
        measureValue.put("timeCost", costTime);
        measureValue.put("status", (double) 1);

        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "CloudFunction", dimension, measureValue);
    }

    /**
     * Same dimensions and measures as the success stat, but it carries the error code and message,
     * and a status of 0.0 marks failure.
     */
    private void monitorCloudFunctionFail(String appId, String fnName, String handler, String errorCode, String errorMsg, double costTime) {
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", appId);
        dimension.put("fcName", fnName);
        dimension.put("handler", handler);
        dimension.put("errorCode", errorCode);
        dimension.put("errorMsg", errorMsg);

        JSONObject measureValue = new JSONObject();
        measureValue.put("timeCost", costTime);
        measureValue.put("status", (double) 0);
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "CloudFunction", dimension, measureValue);
    }

}
