/*
 * Serves the mini-app network bridge actions: HTTP requests, file download, HTTP upload and arup
 * upload, each run on the network executor and answered through a BridgeCallback. A request goes
 * through sendHttp, which normalizes headers and, in debug mode, reports the request with a fresh
 * id before handing off to NetworkImpl.fetch. The fetch listener calls submitHttpResponse, which
 * chooses success or rejection from the response map, answers the caller and, for ordinary calls
 * with an app, writes a flow log and an alarm through the monitor helpers. The request-id counter
 * is per-instance state shared by all requests, and onFinalized clears the HTTP prefetch memory
 * cache.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugMessageUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.http.HttpPrefetchManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds debug reporting, monitoring, domain checks and local Base64 downloads to the base network
 * extension; the JS-facing actions are the public methods marked with ActionFilter.
 */
public class AliNetworkBridgeExtension extends NetworkBridgeExtension {

    private static final String TAG = "AliNetworkBridgeExtension";
    /**
     * Returned both when a decoded Base64 file cannot be written and when a download URL fails the
     * domain check.
     */
    private static final int ERROR_WRITE_FILE_FAIL = 13;
    /**
     * Incremented only for debug-mode requests, inside a class-level lock, so debug request and
     * response messages can be paired by id.
     */
    private volatile AtomicInteger mRequestId = new AtomicInteger(0);

    /**
     * Turns the raw fetch result into a bridge reply; o is expected to be a Map with "ok",
     * "status", "statusText", "data" and "headers", and anything else is treated as a parse
     * failure.
     */
    public void submitHttpResponse(String url, Object o, BridgeCallback bridgeCallback, String paramsStr, final long start, final Page page,
                                    boolean isPrefetch, int currentRequestId, boolean isCallFromTriverPrefetch) {
        if (o instanceof Map) {
            // 判断o对应的map, 是否触发reject, 具体要参考fetch API
            boolean shouldReject = true;
            Map map = (Map) o;
            // A map without an "ok" key is rejected, so only an explicit true counts as success.
            if (map.containsKey("ok")) {
                shouldReject = !(Boolean) map.get("ok");
            }
            if (shouldReject) {
                String errorCode = String.valueOf(map.get("status"));
                String errorMsg = String.valueOf(map.get("statusText"));
                // The reply carries error 12 and the status, e.g. status 404 gives message
                // "Error404"; statusText is only logged and reported.
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error" + errorCode));
                // Flow logs and alarms are skipped for prefetch calls, for calls from the prefetch
                // context and when there is no page or app.
                if (!isPrefetch && page != null && page.getApp() != null && !isCallFromTriverPrefetch) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED",
                            paramsStr + "____TimeCost=" + (System.currentTimeMillis() - start) + "____ErrorCode=" + errorCode,
                            "Api", page.getApp().getAppId(), null, null);
                    monitorHttpRequestFailed(url, page, (System.currentTimeMillis() - start), errorCode,
                            errorMsg);
                }
                // When "status" is missing, errorCode is the string "null" and Integer.valueOf
                // throws; the catch keeps that from breaking the reply already sent.
                try {
                    if (page != null && page.getApp() != null && CommonUtils.isMiniAppDebug(page.getApp())) {
                        RemoteDebugMessageUtils.sendNetworkError(page, url, Integer.valueOf(errorCode),
                                errorMsg, String.valueOf(currentRequestId));
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "VConsole sendNetworkError exception:", e);
                }
            } else {
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                Object data = map.get("data");
                // Normalizes the body: JSON objects and arrays become their JSON string, String
                // and byte[] pass through, any other value uses toString, and a null body stays
                // null.
                Object detailData = null;
                if (data instanceof com.alibaba.fastjson.JSONObject) {
                    detailData = ((com.alibaba.fastjson.JSONObject) data).toJSONString();
                } else if (data instanceof com.alibaba.fastjson.JSONArray) {
                    detailData = ((com.alibaba.fastjson.JSONArray) data).toJSONString();
                } else if (data instanceof String || data instanceof byte[]) {
                    detailData = data;
                } else if (data instanceof Object) {
                    detailData = data.toString();
                }
                result.put("data", detailData);
                result.put("headers", map.get("headers"));
                result.put("status", map.get("status"));
                // The prefetch consumer also gets the unconverted body so it need not parse the
                // string again.
                if (isCallFromTriverPrefetch) {
                    //给triver预取使用
                    result.put("dataObj", data);
                }
                // The reply is sent before any logging, so a logging failure cannot withhold the
                // result from the caller.
                bridgeCallback.sendJSONResponse(result);
                if (!isPrefetch && page != null && page.getApp() != null && !isCallFromTriverPrefetch) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_SUCCESS",
                            paramsStr + "____TimeCost=" + (System.currentTimeMillis() - start) + "____status=" + (map.get("status")),
                            "Api", page.getApp().getAppId(), null, null);
                    monitorHttpRequestSuccess(url, page, System.currentTimeMillis() - start);
                    try {
                        if (CommonUtils.isMiniAppDebug(page.getApp())) {
                            // This cast requires "headers" to be a Map and "status" an Integer; a
                            // mismatch throws and is only logged by the catch below.
                            RemoteDebugMessageUtils.sendNetworkResponse(page, (Map<String, String>) map.get(
                                    "headers"), url, (Integer) map.get("status"), String.valueOf(map.get("statusText")),
                                    String.valueOf(currentRequestId),
                                    detailData != null ? detailData.toString().getBytes() : null);
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "VConsole submitHttpResponse exception:", e);
                    }
                }
                // Request cost goes to this proxy whenever one is registered and a page with an
                // app exists, including prefetch calls.
                if (RVProxy.get(ILogNetworkPoint.class) != null && page != null && page.getApp() != null) {
                    RVProxy.get(ILogNetworkPoint.class).onHttpRequestCost(url, page.getApp(),
                            System.currentTimeMillis() - start);
                }
            }
        } else {
            // A non-Map result is reported as error 12 with message "PARSE_RESPONSE_FAILED" in the
            // flow log and alarm, but the caller only sees "Error".
            Map errorExtraInfo = new HashMap<>();
            String errorCode = "12";
            String errorMsg = "PARSE_RESPONSE_FAILED";
            errorExtraInfo.put("status", errorMsg);
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error"));
            if (!isPrefetch && page != null && page.getApp() != null && !isCallFromTriverPrefetch) {
                RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED",
                        paramsStr + "____TimeCost=" + (System.currentTimeMillis() - start) +
                                "____ErrorCode=" + errorCode + "____ErrorMsg=" + errorMsg,
                        "Api", page.getApp().getAppId(), null, null);
                monitorHttpRequestFailed(url, page, (System.currentTimeMillis() - start), errorCode, errorMsg);
            }
        }
    }

    /**
     * Builds the alarm payload from time cost and URL, adds app id, versions, template id and biz
     * types when the app has an AppModel, and records a success alarm.
     */
    private void monitorHttpRequestSuccess(String url, Page page, long timeCost) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("timeCost", timeCost);
        extInfo.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            extInfo.put("miniAppId", page.getApp().getAppId());
            extInfo.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            extInfo.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                extInfo.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                // getInteger returns null for a missing key, so String.valueOf stores the text
                // "null" rather than leaving the field out.
                extInfo.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                extInfo.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "http", null, null, extInfo.toString());
    }

    /**
     * Same payload as the success path, but the alarm is recorded as a failure with the given
     * error code and message.
     */
    private void monitorHttpRequestFailed(String url, Page page, long timeCost, String errorCode, String errorMsg) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("timeCost", timeCost);
        extInfo.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            extInfo.put("miniAppId", page.getApp().getAppId());
            extInfo.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            extInfo.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                extInfo.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                extInfo.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                extInfo.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "http", errorCode, errorMsg, extInfo.toString());
    }

    /**
     * Both httpRequest and request forward the same bound parameters to sendHttp, so the two
     * action names behave alike.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void httpRequest(@BindingNode(App.class) App app,
                            @BindingNode(Page.class) Page page,
                            @BindingParam(name = "url") String url,
                            @BindingParam(name = "headers") Object headers,
                            @BindingParam(name = "method") String method,
                            @BindingParam(name = "data") String data,
                            @BindingParam(name = "timeout") float timeout,
                            @BindingParam(name = "dataType") String dataType,
                            @BindingParam("__appxDomain") String appxDomain,
                            @BindingParam("isPrefetch") boolean isPrefetch,
                            @BindingCallback BridgeCallback bridgeCallback,
                            @BindingApiContext ApiContext context) {

        sendHttp(app, page, appxDomain, url, headers, method, data, timeout, dataType, bridgeCallback, isPrefetch,
                context);
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void request(@BindingNode(App.class) App app,
                        @BindingNode(Page.class) Page page,
                        @BindingParam(name = "url") String url,
                        @BindingParam(name = "headers") Object headers,
                        @BindingParam(name = "method") String method,
                        @BindingParam(name = "data") String data,
                        @BindingParam(name = "timeout") float timeout,
                        @BindingParam(name = "dataType") String dataType,
                        @BindingParam("__appxDomain") String appxDomain,
                        @BindingParam(name = "isPrefetch") boolean isPrefetch,
                        @BindingCallback BridgeCallback bridgeCallback,
                        @BindingApiContext ApiContext context) {
        // Unlike httpRequest, the prefetch flag here is bound with name = "isPrefetch"; both read
        // the same key.
        sendHttp(app, page, appxDomain, url, headers, method, data, timeout, dataType, bridgeCallback, isPrefetch, context);
    }

    /**
     * domainInfo is the "__appxDomain" value passed through to NetworkImpl.fetch; the ApiContext
     * is only used to detect calls from the prefetch context.
     */
    private void sendHttp(App app,
                          Page page,
                          String domainInfo,
                          String url,
                          Object headers,
                          String method,
                          String data,
                          float timeout,
                          String dataType,
                          BridgeCallback bridgeCallback,
                          boolean isPrefetch,
                          ApiContext context) {
        // Built once so each log line for this request carries the same parameter summary.
        String paramsStr = " url = [" + url + "], headers = [" + headers + "], method = [" + method + "], data = [" + data + "], timeout = [" + timeout + "], dataType = [" + dataType + "]";
        // Start time captured before any debug reporting, so time costs include that work.
        final long start = System.currentTimeMillis();
        JSONObject headersObject = null;
        // A JSON object is used as is; an array of objects is merged in order so later keys win,
        // e.g. [{"a":"1"},{"a":"2"}] gives {"a":"2"}; any other type leaves headers null.
        if (headers instanceof JSONObject) {
            headersObject = (JSONObject) headers;
        } else if (headers instanceof JSONArray) {
            headersObject = new JSONObject();
            for (int i = 0; i < ((JSONArray) headers).size(); i++) {
                for (Map.Entry entry : ((JSONArray) headers).getJSONObject(i).entrySet()) {
                    headersObject.put((String) entry.getKey(), entry.getValue());
                }
            }
        }
        String appId = app.getAppId();
        int requestId = 0;
        // In debug mode the class lock makes the id increment and the request report one step, so
        // reports leave in id order across instances.
        if (CommonUtils.isMiniAppDebug(app)) {
            synchronized (AliNetworkBridgeExtension.class) {
                Map<String, String> headerMap = new HashMap<>();
                if (headersObject != null) {
                    for (String key : headersObject.keySet()) {
                        // Header values are sent as strings to the debug channel, with null values
                        // becoming an empty string.
                        String valueStr = "";
                        Object valueObj = headersObject.get(key);
                        if (valueObj != null) {
                            if (valueObj instanceof String) {
                                valueStr = (String) valueObj;
                            } else {
                                valueStr = valueObj.toString();
                            }
                        }
                        headerMap.put(key, valueStr);
                    }
                }
                try {
                    // The first debug request gets id 1; requestId stays 0 if this line is never
                    // reached.
                    requestId = mRequestId.addAndGet(1);
                    String currentId = String.valueOf(requestId);
                    RemoteDebugMessageUtils.sendNetworkRequest(page, headerMap, method, url,
                            currentId, data);
                } catch (Exception e) {
                    RVLogger.e(TAG, "VConsole sendNetworkRequest exception:", e);
                }
            }
        }
        // Outside debug mode the id falls back to the counter's current value, which may be 0 or
        // an id already used by an earlier request.
        final int currentRequestId = requestId != 0 ? requestId : mRequestId.get();
        // Calls whose context id is "prefetch_source" are treated as prefetch calls and skip flow
        // logs and alarms in submitHttpResponse.
        boolean isCallFromTriverPrefetch = context != null && TextUtils.equals(context.getContextId(), "prefetch_source");
        // The listener captures url, start, the id and the flags so the response can be matched to
        // this request whenever fetch calls back.
        NetworkImpl.fetch(appId, domainInfo, url, headersObject, method, data, timeout, dataType,
                new NetworkImpl.FetchResultListener() {
                    @Override
                    public void onFetchResult(Object o) {
                        AliNetworkBridgeExtension.this.submitHttpResponse(url, o, bridgeCallback, paramsStr, start,
                                page, isPrefetch, currentRequestId, isCallFromTriverPrefetch);
                    }
                }, page, isPrefetch);
    }

    private boolean isUrl(String fileUrl) {
        return !TextUtils.isEmpty(fileUrl) && (fileUrl.startsWith("http://") || fileUrl.startsWith("https://"));
    }

    /**
     * Takes one of two paths: a non-HTTP url is treated as Base64 file content and written to the
     * cache, while an HTTP url is downloaded after the domain check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void downloadFile(@BindingApiContext(required = true) ApiContext context,
                             @BindingNode(App.class) App app,
                             @BindingParam(name = "url") String url,
                             @BindingCallback BridgeCallback bridgeCallback,
                             @BindingParam("__appxDomain") String domainInfo,
                             @BindingParam(name = "header") JSONObject header) {
        // The activity from the API context supplies the cache directory and is passed to
        // NetworkImpl for the network download.
        Activity context1 = context.getActivity();
        if (TextUtils.isEmpty(url)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Url null"));
            return;
        }
        if (context1 == null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Context empty"));
            return;
        }
        byte[] localData = null;
        try {
            if (!isUrl(url)) {
                // Invalid Base64 throws and the catch leaves localData null, so such a url falls
                // through to the domain-checked network path.
                localData = Base64.decode(url, Base64.DEFAULT);
            }
        } catch (Throwable ignore) {
        }
        if (localData != null) {
            // Files go under the external cache in "ariver/<appId>", so each app gets its own
            // directory.
            String cacheDir = context1.getApplicationContext().getExternalCacheDir()
                    .getAbsolutePath() + File.separator + "ariver" + File.separator + app.getAppId();
            // A random UUID name keeps concurrent writes from sharing a file; an existing file of
            // that name is removed first.
            String fileName = UUID.randomUUID().toString();
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File file1 = new File(cacheFile, fileName);
            if (file1.exists()) {
                file1.delete();
            }
            FileOutputStream output = null;
            try {
                file1.createNewFile();
                output = new FileOutputStream(file1);
                BufferedOutputStream bufferOutput = new BufferedOutputStream(output);
                bufferOutput.write(localData);
                bufferOutput.flush();
                // The buffered stream is closed here on success; the finally still closes the
                // underlying stream if a write fails before this point.
                bufferOutput.close();

                JSONObject result = new JSONObject();
                // The reply holds the written file's path converted to the bridge's file URL form,
                // not the raw disk path.
                result.put("apFilePath", FileUtils.filePathToApUrl(file1.getPath(), ""));
                bridgeCallback.sendJSONResponse(result);
            } catch (Exception e) {
                RVLogger.e("downloadFile writeString2LocalFile", e);
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_WRITE_FILE_FAIL, "write fail"));
            } finally {
                IOUtils.closeQuietly(output);
            }
            return;
        } else {
            // When the app needs authentication, the url must be in both the official domain list
            // and the app's permission list, else error 13 is returned.
            if (TRiverUtils.needAuthentication(app)
                    && !DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(url, app, domainInfo)) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_WRITE_FILE_FAIL, "please insure your url  is in domain whitelist"));
                return;
            }

        }
        // Reached only for HTTP urls that passed the domain check; NetworkImpl sends the download
        // result through the callback.
        NetworkImpl.downloadFile(context1, url, bridgeCallback, app.getAppId(), header);
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingApiContext(required = true) ApiContext context,
                           @BindingNode(App.class) App app,
                           @BindingParam(name = "url") String url,
                           @BindingParam(name = "filePath") String filePath,
                           @BindingParam(name = "localId") String localId,
                           @BindingParam(name = "name") String name,
                           @BindingParam(name = "type") String type,
                           @BindingParam(name = "header") JSONObject header,
                           @BindingParam(name = "formData") JSONObject formData,
                           @BindingCallback BridgeCallback bridgeCallback) {

        // filePath takes priority; localId is used only when filePath is empty.
        String tempFilePath = TextUtils.isEmpty(filePath) ? localId : filePath;

        if (TextUtils.isEmpty(tempFilePath)) {
            // filePath参数为空
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("UploadFile filePath null");
            return;
        }
        // The file URL is turned back into a disk path before the checks below.
        tempFilePath = FileUtils.apUrlToFilePath(tempFilePath);

        // The path needs a dot, e.g. "/x/a.jpg" passes and "/x/a" fails, and type and url must
        // both be set; error 12 otherwise.
        if (TextUtils.isEmpty(tempFilePath) || tempFilePath.split("\\.").length < 2 ||
                TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            // 参数错误
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "arguments error"));
            RVLogger.e("UploadFile arguments error");
            return;
        }

        // 参数检查完毕，开始上传文件
        Activity activity = null;
        // Upload needs the app's context to be an Activity; any other context returns error 12
        // before NetworkImpl is called.
        Context context1 = app.getAppContext().getContext();
        if (context1 instanceof Activity) {
            activity = (Activity) context1;
        } else {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("UploadFile App context not Activity");
            return;
        }
        NetworkImpl.uploadFileByHttp(activity, bridgeCallback, formData, tempFilePath, name, type, url, header);
    }

    /**
     * Uploads through NetworkImpl's arup path; only an empty file path and a non-Activity app
     * context are rejected, with no extension or URL checks.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void arupUploadFile(@BindingApiContext(required = true) ApiContext context,
                               @BindingNode(App.class) App app,
                               @BindingParam(name = "filePath") String filePath,
                               @BindingParam(name = "fileName") String fileName,
                               @BindingParam(name = "bizType") String bizType,
                               @BindingParam(name = "xArupMeta") JSONObject xArupMeta,
                               @BindingCallback BridgeCallback bridgeCallback) {

        String tempFilePath = filePath;

        if (TextUtils.isEmpty(tempFilePath)) {
            // filePath参数为空
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("ArupUploadFile filePath null");
            return;
        }

        // The converted path goes to NetworkImpl unchecked, so an empty result is left for that
        // call to handle.
        tempFilePath = FileUtils.apUrlToFilePath(tempFilePath);

        // 参数检查完毕，开始上传文件
        Activity activity = null;
        // Same Activity requirement and error 12 as uploadFile.
        Context context1 = app.getAppContext().getContext();
        if (context1 instanceof Activity) {
            activity = (Activity) context1;
        } else {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("ArupUploadFile App context not Activity");
            return;
        }
        NetworkImpl.uploadFileByArup(activity, bridgeCallback, tempFilePath, xArupMeta, bizType);
    }

    /**
     * Runs the base cleanup first, then clears the static HTTP prefetch memory cache.
     */
    @Override
    public void onFinalized() {
        super.onFinalized();
        HttpPrefetchManager.HttpRequestMemCache.clearCache();
    }
}
