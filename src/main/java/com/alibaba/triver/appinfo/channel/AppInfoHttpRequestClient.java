/*
 * Fetches app info for one app over a signed HTTP GET to a channel host and wraps the outcome in a
 * CommonResponse. requestAppInfo gathers environment and account values through the small static
 * helpers, builds and signs the request headers, picks the online or pre host from the channel,
 * and sends the call through RVTransportService. It then decodes the body by its charset and
 * parses it as a JSON list of TriverAppModel. Each failure path sets success to false with an
 * error code and commits a monitor error before returning. The channel must be set through
 * setRequestInfo before requestAppInfo, because the request host is read from it.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.TriverSignUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfoHttpRequestClient implements IAppInfoRequestClient {

    private static final String TAG = "AppInfoCenter";
    /**
     * Stays null until setRequestInfo runs. It supplies the monitor tag name, the online and pre
     * hosts, and the guard config.
     */
    private RouterConfigModel.ChannelModel mChannel;

    /**
     * Run against the lowercased content type, so "application/json; Charset=UTF-8" yields group
     * "utf-8". Only lowercase letters, digits and hyphens are captured.
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel model) {
        mChannel = model;
    }

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params) {
        long startTime = System.currentTimeMillis();
        // Tag used in every monitor commit. A channel named "cdn" gives "cdn_ori"; with no channel
        // or an empty name the tag is "cdnRequest_ori".
        String requestTag = mChannel != null && !TextUtils.isEmpty(mChannel.name) ? mChannel.name + "_ori" : "cdnRequest_ori";
        // The main request pair holds the app id first and the requested version second.
        String appId = params.mainRequest.first;
        String version = params.mainRequest.second;
        CommonResponse<List<TriverAppModel>, JSONObject> response = new CommonResponse<>();
        String appVersion = getVersionName();
        String routerVersion = AppInfoChannelRouter.getInstance().getDeployVersion();
        // Each helper below turns an exception into an empty string. A proxy that returns null
        // still passes null through, which is why the header code checks for null.
        String uerId = getUserId();
        String userNick = getUserNick();
        final String utdid = Triver.getUtdid();
        //utdid获取失败，走mtop降级
        if (TextUtils.isEmpty(utdid)) {
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_UTDID_NOT_FOUND";
            response.errorMsg = "utdid未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }
        String mtopAppKey = getHostAppKey();
        // The app key goes into both the signature and the query string, so without it the method
        // stops here, before any signing.
        if (TextUtils.isEmpty(mtopAppKey)) {
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            response.errorMsg = "mtopAppKey未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }
        // The wildcard version "*" is sent as an empty value, so both the signature and the query
        // carry "version=" with nothing after it.
        if (TextUtils.equals("*", version)) {
            version = "";
        }
        String requestUrl = params.oriUrl;
        //headers
        Map<String, String> headers = new HashMap<>();
        // Null values become empty strings. Other values are URL-encoded as UTF-8 by encodeString
        // before they are signed and sent.
        headers.put("miniapp-cx-client-version", appVersion == null ? "" : encodeString(appVersion));
        headers.put("miniapp-cx-router-version", routerVersion == null ? "" : encodeString(routerVersion));
        headers.put("miniapp-cx-platform", encodeString("Android"));
        headers.put("miniapp-cx-sdk-version", encodeString("1.0.14"));
        headers.put("miniapp-cx-user-id", uerId == null ? "" : encodeString(uerId));
        headers.put("miniapp-cx-user-nick", userNick == null ? "" : encodeString(userNick));
        headers.put("miniapp-cx-utdid", encodeString(utdid));

        //header参数按字母序排序
        List<String> aHeadersNames = TriverSignUtils.sortString(headers.keySet());
        //构建签名字符串
        List<String> signParts = new ArrayList<>();
        //加上请求方法名
        signParts.add("GET");
        for (String key : aHeadersNames) {
            signParts.add(key + "=" + headers.get(key));
        }
        signParts.add("");
        signParts.add("appId=" + appId);
        signParts.add("mtopAppkey=" + mtopAppKey);
        signParts.add("version=" + (version == null ? "" : version));
        signParts.add("fullUrl=" + (requestUrl == null ? "" : requestUrl));

        // Only the time spent in generateSignStr is measured. It is flow-logged before the empty
        // check, so a failed sign still reports its cost.
        long signStartTime = System.currentTimeMillis();
        // 生成签名内容
        String signStr = TriverSignUtils.generateSignStr(signParts);
        String signLog = appId + " http request sign cost " + (System.currentTimeMillis() - signStartTime) + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS", signLog, "AppInfo", appId, null, null);
        RVLogger.d(TAG, signLog);
        if (TextUtils.isEmpty(signStr)) {
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_LOCAL_SIGN_FAIL";
            response.errorMsg = "本地签名生成失败";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }
        // The signature and the utdid hash header are added after signing, so neither is part of
        // the signed content.
        headers.put("miniapp-sign-content", signStr);
        headers.put("miniapp-utdid-hash", AppInfoChannelRouter.getInstance().getHashCode() + "");
        String requestHost;
        try {
            // An empty or "0" envIndex selects the online host and any other value selects the pre
            // host. If reading the env throws, the online host is used.
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if (TextUtils.isEmpty(envIndex) || "0".equals(envIndex)) {
                requestHost = mChannel.onlineHost;
            } else {
                requestHost = mChannel.preHost;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel check env error", e);
            requestHost = mChannel.onlineHost;
        }
        // The builder percent-encodes the query values. A null version or URL is sent as an empty
        // parameter, as in the signature.
        Uri uri = Uri.parse(requestHost).buildUpon()
                .appendQueryParameter("mtopAppkey", mtopAppKey)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", version == null ? "" : version)
                .appendQueryParameter("fullUrl", requestUrl == null ? "" : requestUrl)
                .build();
        // Defaults to 10000 ms unless overridden by config.
        int timeout = getTimeout();
        RVTransportService service = RVProxy.get(RVTransportService.class);
        RVHttpRequest request = RVHttpRequest.newBuilder().headers(headers).method("GET")
                .url(uri.toString()).requestData(null).timeout(timeout).build();
        // Retries are set to zero. The remote switch chooses whether the transport runs the call
        // synchronously or asynchronously.
        request.addExtParams("retryTime", "0");
        if (TROrangeController.drowngradeSyncCdnRequest()) {
            request.addExtParams("requestType", "sync");
        } else {
            request.addExtParams("requestType", "async");
        }

        try {
            // Outcomes branch on the response. A null response gives ERR_EMPTY_RESPONSE, a 2xx
            // status reads the body, -1 gives ERR_CONNECT_FAILED, and any other status gives
            // ERR_REQUEST_FAILED with the status in the message, e.g. 404 gives "errorCode::404".
            RVHttpResponse http = service.httpRequest(request);
            String jsonData = null;
            if (null == http) {
                response.success = false;
                response.errorCode = "ERR_EMPTY_RESPONSE";
                response.errorMsg = "ERR_EMPTY_RESPONSE";
                AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                return response;
            }
            if (http.getStatusCode() >= 200 && http.getStatusCode() < 300) {
                InputStream inputStream = http.getResStream();
                if (null == inputStream) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }
                // paresHeader keeps header names exactly as received, so the content type is
                // looked up in lowercase first and then in the capitalized form.
                Map<String, String> resHeaders = paresHeader(http);
                String serverContentEncoding = resHeaders.get("content-type");
                if (TextUtils.isEmpty(serverContentEncoding)) {
                    serverContentEncoding = resHeaders.get("Content-Type");
                }
                // readAsString closes the stream whether or not reading succeeds. It falls back to
                // UTF-8 when no charset is given.
                jsonData = readAsString(inputStream, serverContentEncoding);
                if (jsonData == null) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }
                RVLogger.d(TAG, appId + " response data:" + jsonData);
            } else {
                if (http.getStatusCode() == -1) {
                    response.success = false;
                    response.errorCode = "ERR_CONNECT_FAILED";
                    response.errorMsg = "ERR_CONNECT_FAILED";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }
                response.success = false;
                response.errorCode = "ERR_REQUEST_FAILED";
                response.errorMsg = "errorCode::" + http.getStatusCode();
                AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                return response;
            }

            List<TriverAppModel> appModelList = null;
            try {
                // The body must be a JSON array of app models. Anything fastjson cannot map to
                // that type ends in ERR_RESPONSE_PARSE with the parser's message.
                appModelList = JSON.parseObject(jsonData,
                        new TypeReference<List<TriverAppModel>>() {
                        });
            } catch (Exception e) {
                RVLogger.e(TAG, appId + "http channel send request error", e);
                response.success = false;
                response.errorCode = "ERR_RESPONSE_PARSE";
                response.errorMsg = e.getMessage();
                AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                return response;
            }

            // A null or empty list is treated as no data, even though the HTTP call itself
            // succeeded.
            if (null == appModelList || appModelList.isEmpty()) {
                response.success = false;
                response.errorCode = "ERR_EMPTY_DATA";
                response.errorMsg = "ERR_EMPTY_DATA";
                AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                return response;
            }
            // The response is marked successful once the list is non-empty, whatever each model's
            // own success flag says. Per-model results only affect monitoring below.
            response.success = true;
            response.successData = appModelList;
            String log = appId + " http SyncLoad request cost " + (System.currentTimeMillis() - startTime) + "ms.";
            RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS", log, "AppInfo", appId, null, null);
            RVLogger.d(TAG, log);
            // Only models whose app id equals the requested one are reported. Null entries and
            // models for other apps in the list produce no monitor commit.
            for (TriverAppModel appModel : appModelList) {
                if (appModel == null) {
                    continue;
                }
                if (TextUtils.equals(appId, appModel.getAppId())) {
                    if (appModel.success) {
                        AppInfoMonitorUtils.commitAppInfoSuccess(appId, version, requestTag, startTime, System.currentTimeMillis(), null);
                    } else {
                        AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), appModel.errorCode, appModel.errorMsg, null);
                    }
                }
            }
            return response;
        } catch (Exception e) {
            RVLogger.e(TAG, appId + "http channel send request error", e);
            response.success = false;
            response.errorCode = "ERR_SYSTEM_ERROR";
            response.errorMsg = e.getMessage();
            AppInfoMonitorUtils.commitAppInfoError(appId, version, requestTag, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        // Returns null when no channel has been set.
        if (null != mChannel) {
            return mChannel.guardConfig;
        }
        return null;
    }

    private static String getVersionName() {
        String appVersion = "";
        try {
            appVersion = RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppVersion error", e);
        }
        return appVersion;
    }

    private static String getHostAppKey() {
        String appKey = "";
        try {
            appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppKey error", e);
        }
        return appKey;
    }

    private static String getUserId() {
        String userId = "";
        try {
            userId = RVProxy.get(RVAccountService.class).getUserId(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserId error", e);
        }
        return userId;
    }

    private static String getUserNick() {
        String nick = "";
        try {
            nick = RVProxy.get(RVAccountService.class).getNick(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserNick error", e);
        }
        return nick;
    }

    /**
     * Decodes the whole stream with the charset from the content type, or UTF-8 when none is
     * found. The stream is read in 1024-byte chunks until read returns -1.
     */
    private static String readAsString(InputStream inputStream, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            for (int len; (len = inputStream.read(buff)) != -1; ) {
                byteArrayOutputStream.write(buff, 0, len);
            }
            return byteArrayOutputStream.toString(charset);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
            // If decoding fails, for example for an unsupported charset name, the bytes read so
            // far are decoded with the platform default charset instead.
            return byteArrayOutputStream.toString();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }
    }

    /**
     * Flattens the multi-valued response headers by keeping the first value of each. Headers with
     * an empty value list are dropped, and a null header name is stored under "_".
     */
    private static Map<String, String> paresHeader(RVHttpResponse http) {
        Map<String, String> headers = new HashMap<String, String>();
        if (http.getHeaders() != null) {
            Iterator<Map.Entry<String, List<String>>> iterator = http.getHeaders().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                if (entry.getValue().size() > 0) {
                    headers.put(null == entry.getKey() ? "_" : entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return headers;
    }

    /**
     * Returns null for null or empty input and on encoding failure. Otherwise it form-encodes as
     * UTF-8, so "Android" is unchanged and a space becomes "+".
     */
    private static String encodeString(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            RVLogger.e(TAG, "encode str error", e);
        }
        return null;
    }

    /**
     * Reads "cndRequestTimeoutMillis" from the "triver_common_config" group, so a value of "5000"
     * gives 5000. A missing group, an empty value or a non-numeric value that throws
     * NumberFormatException all leave the 10000 ms default.
     */
    public static int getTimeout() {
        // 请求超时时间
        int timeout = 10000;
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String requestTimeout = configs.get("cndRequestTimeoutMillis");
                if (!TextUtils.isEmpty(requestTimeout)) {
                    timeout = Integer.parseInt(requestTimeout);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getTimeout error", e);
        }
        return timeout;
    }
}
