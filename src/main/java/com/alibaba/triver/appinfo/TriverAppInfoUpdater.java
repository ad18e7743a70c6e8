/*
 * Fetches mini-app and plugin info from the network on demand and reports the outcome to the
 * caller's callback. updateApp turns an UpdateAppParam into AppRequestParams, hands them to
 * AppInfoCenter and, in the async callback, either caches and returns the models or falls back to
 * a cached model, then to a second request client, before reporting an error. updatePlugin asks
 * PluginInfoCenter for a plugin, saves it on success and, for configured error codes, tries a
 * local backup. The static helpers merge remote config lists with built-in defaults to decide
 * which URL parameters are sent and which error codes count as offline.
 */
package com.alibaba.triver.appinfo;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.appinfo.channel.AppInfoSimpleRequestClient;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.appinfo.core.AppInfoCallBack;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 线上小程序信息获取器（按需获取)
 */
public class TriverAppInfoUpdater implements IAppUpdater {

    /**
     * Shared log tag for the logger calls in every method below.
     */
    private static final String TAG = "AppInfoCenter";

    @Override
    public void updateApp(UpdateAppParam updateAppParam, @Nullable final UpdateAppCallback updateAppCallback) {
        if (updateAppParam == null) {
            if (updateAppCallback != null) {
                updateAppCallback.onError(null);
            }
            return;
        }
        // Taken before the request so the monitor calls in both callbacks can measure total time
        // against backendTime.
        final long startTime = System.currentTimeMillis();
        final AppRequestParams params = new AppRequestParams();
        String appId = null;
        String appVersion = null;
        // The main package pair supplies both the id and version used for logging, monitoring and
        // the offline fallback; without it sendAppId stays null and both fallbacks in onError are
        // skipped.
        if (updateAppParam.getRequestMainPackage() != null) {
            params.mainRequest = new Pair<>(updateAppParam.getRequestMainPackage().first, updateAppParam.getRequestMainPackage().second);
            appId = params.mainRequest.first;
            appVersion = params.mainRequest.second;
        }
        params.extRequest = updateAppParam.getRequestApps();

        // The filtered params object is built only when the app id is not the literal 66666692 and
        // extras exist; otherwise params.params stays unset.
        if (!TextUtils.equals("66666692", appId) && updateAppParam.getExtras() != null) {
            //使用统一路由分配的66666692时不传参数
            String oriUrl = updateAppParam.getExtras().getString("ori_url");
            params.oriUrl = oriUrl;
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("url", oriUrl);
            List<String> requestParamsList = getRequestParamsList();
            // When ori_url is present its query string is the only source of params and the other
            // extras are ignored. Example with the default list: query ?nbsn=a&foo=b yields {url,
            // nbsn:"a"}, since foo is not listed.
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri oriUri = Uri.parse(oriUrl);
                for (String key : oriUri.getQueryParameterNames()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String val = oriUri.getQueryParameter(key);
                    if (val == null) {
                        continue;
                    }
                    // A null list means the optimisation is switched off, so every non-empty key
                    // is forwarded.
                    if (requestParamsList == null || requestParamsList.contains(key)) {
                        paramsObj.put(key, val);
                    }
                }
            } else {
                // Without ori_url, each non-null extra is sent as its toString() form, filtered by
                // the same list; the url entry stays null.
                for (String key : updateAppParam.getExtras().keySet()) {
                    Object value = updateAppParam.getExtras().get(key);
                    if (value == null) {
                        continue;
                    }
                    if (requestParamsList == null || requestParamsList.contains(key)) {
                        paramsObj.put(key, value.toString());
                    }
                }
            }
            params.params = paramsObj;
        }

        // The raw extras are passed along unfiltered, separate from the filtered params object.
        params.startParams = updateAppParam.getExtras();
        if (updateAppParam.getQueryScene() != null) {
            params.mainRequestType = updateAppParam.getQueryScene().name();
        }
        // Any scene other than ONLINE marks the request as not online; only TRIAL also turns on
        // caching of the returned models.
        if (updateAppParam.getQueryScene() != null && updateAppParam.getQueryScene() != AppInfoScene.ONLINE) {
            params.notOnline = true;
            params.needCache = updateAppParam.getQueryScene() == AppInfoScene.TRIAL;
        }
        final String logInfo = "get appInfo from net. request appId:" + appId + " version:" + appVersion;
        // Final copies so the anonymous callback can read the id and version.
        final String sendAppId = appId;
        final String sendAppVersion = appVersion;
        AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
            @Override
            public void onSuccess(String traceId, List<AppModel> appModels) {
                RVProxy.get(RVMonitor.class).flowLog(
                    "APP_INFO_SUCCESS",
                    logInfo,
                    "AppInfo",
                    sendAppId,
                    null,
                    null);
                long backendTime = System.currentTimeMillis();
                // A cache save failure is only logged so it never keeps the models from reaching
                // the callback.
                try {
                    if (params.needCache) {
                        RVProxy.get(RVAppInfoManager.class).saveAppModelList(appModels);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "saveAppModelList error", e);
                }
                if (updateAppCallback != null) {
                    // Null entries are skipped but still left in the list passed to onSuccess;
                    // each other model gets its vhost adjusted and its update time refreshed
                    // before delivery.
                    for (AppModel model : appModels) {
                        if (model == null) {
                            continue;
                        }
                        AppInfoConfigUtils.changeAppInfoVHost(model.getAppInfoModel());
                        RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(model.getAppId(), System.currentTimeMillis());
                    }
                    updateAppCallback.onSuccess(appModels);
                }
                // Monitoring runs even when there is no callback.
                AppInfoMonitorUtils.commitAppInfoSuccess(sendAppId, sendAppVersion, traceId, startTime, backendTime, updateAppParam.getExtras());
            }

            @Override
            public void onError(String traceId, String errorCode, String errorMessage, JSONObject errorObj) {
                // The error is logged and monitored first, before any fallback below may still
                // report success.
                final long backendTime = System.currentTimeMillis();
                Map<String, Object> options = new HashMap<String, Object>();
                options.put("errorCode", errorCode);
                options.put("errorMsg", errorMessage);
                RVProxy.get(RVMonitor.class).errorLog(
                    "APP_INFO_FAIL",
                    logInfo,
                    "AppInfo",
                    sendAppId,
                    null,
                    options);
                AppInfoMonitorUtils.commitAppInfoError(sendAppId, sendAppVersion, traceId, startTime, backendTime, errorCode, errorMessage, updateAppParam.getExtras());
                if (updateAppCallback != null) {
                    //容错模式
                    if (!AppInfoConfigUtils.closeOfflineOpen() &&
                        getOfflineErrorCodes().contains(errorCode) && !TextUtils.isEmpty(sendAppId)) {
                        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(sendAppId));
                        if (appModel != null) {
                            updateAppCallback.onSuccess(Collections.singletonList(appModel));
                            return;
                        }
                    }

                    //mtop失败接入组装接口
                    if (!AppInfoConfigUtils.closeAssembleAppInfo() &&
                        AppInfoConfigUtils.isErrorCodeMatch(errorCode)
                        && !TextUtils.isEmpty(sendAppId)) {
                        IAppInfoRequestClient client = new AppInfoSimpleRequestClient();
                        final String oriUrl = params.oriUrl;
                        String templateId = "";
                        // templateId is read from ori_url only to label the monitor record; it
                        // stays empty when there is no ori_url.
                        if (!TextUtils.isEmpty(oriUrl)) {
                            Uri uri = Uri.parse(oriUrl);
                            templateId = uri.getQueryParameter("templateId");
                        }
                        CommonResponse serviceRes = client.requestAppInfo(params);
                        // Success needs a non-null response flagged success with a non-empty list;
                        // an empty list falls into the failure branch below.
                        if (serviceRes != null && serviceRes.success
                            && serviceRes.successData != null && !((List) serviceRes.successData).isEmpty()) {
                            List<AppModel> models = new ArrayList<>();
                            for (TriverAppModel model : (List<TriverAppModel>) serviceRes.successData) {
                                models.add(model);
                            }
                            updateAppCallback.onSuccess(models);
                            AppInfoMonitorUtils.monitorSimpleAppInfo(true, sendAppId, oriUrl, templateId, null, null);
                            return;
                        } else if (serviceRes != null) {
                            // Blank error fields from the response are replaced with fixed
                            // defaults so the monitor always receives a code and message.
                            String errorCodeTmp = TextUtils.isEmpty(serviceRes.errorCode) ? "UNKNOWN_ERROR" : serviceRes.errorCode;
                            String errorMsgTmp = TextUtils.isEmpty(serviceRes.errorMsg) ? "unknown error" : serviceRes.errorMsg;
                            AppInfoMonitorUtils.monitorSimpleAppInfo(false, sendAppId, oriUrl, templateId, errorCodeTmp, errorMsgTmp);
                        } else {
                            AppInfoMonitorUtils.monitorSimpleAppInfo(false, sendAppId, oriUrl, templateId, "UNKNOWN_ERROR", "unknown error");
                        }
                    }
                    // Only reached when no fallback returned. The error object's entries are
                    // copied as strings, dropping blank values, and stays null when there is no
                    // error object.
                    Map<String, String> convertExtras = null;
                    if (null != errorObj) {
                        convertExtras = new HashMap<String, String>();
                        Iterator it = errorObj.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String val = errorObj.getString(key);
                            if (!TextUtils.isEmpty(val)) {
                                convertExtras.put(key, val);
                            }
                        }
                    }
                    // An empty code is replaced so the exception always carries a non-empty error
                    // code.
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = "ERR_UNKNOWN_ERROR";
                    }
                    UpdateAppException exception = new UpdateAppException(errorCode, errorMessage, convertExtras);
                    updateAppCallback.onError(exception);
                }
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam updatePluginParam, @Nullable final UpdatePluginCallback updatePluginCallback) {
        // The host app id only has to be non-null, while the plugin id must be non-empty.
        if (updatePluginParam == null || updatePluginParam.getHostAppId() == null
                || TextUtils.isEmpty(updatePluginParam.getPluginId())) {
            if (updatePluginCallback != null) {
                updatePluginCallback.onError(new UpdateAppException("ERR_PARAMS_EMPTY", "缺少必要的参数"));
            }
            return;
        }

        String hostAppId = updatePluginParam.getHostAppId();
        String pluginId = updatePluginParam.getPluginId();
        String version = updatePluginParam.getRequiredVersion();
        App app = updatePluginParam.getApp();
        // Empty map that updatePluginInfo may fill; on failure its errorCode and errorMsg keys are
        // read below.
        HashMap<String, String> extras = new HashMap<>();
        // Returns the model directly; null means the fetch failed.
        PluginModel model = PluginInfoCenter.updatePluginInfo(hostAppId, pluginId, version, app, updatePluginParam.getApiContext(),
                extras);
        if (model == null) {
            String errorCode = "";
            String errorMsg = "";
            if (!extras.isEmpty()) {
                errorCode = extras.get("errorCode");
                errorMsg = extras.get("errorMsg");
            }
            // Both code and message fall back to ERR_UNKNOWN_ERROR when missing or blank.
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = "ERR_UNKNOWN_ERROR";
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "ERR_UNKNOWN_ERROR";
            }
            if (updatePluginCallback != null) {
                UpdateAppException exception = new UpdateAppException(errorCode, errorMsg);
                // The local backup is tried only when backup is not turned off and the code is a
                // configured plugin-info error code; otherwise a failure is monitored with
                // INVALID_ERROR_CODE.
                if (!AppInfoConfigUtils.closePluginInfoBackUp() &&
                    AppInfoConfigUtils.isPluginInfoErrorCode(errorCode)){
                    PluginModel backUp = getPluginInfoBackUp(pluginId, version, hostAppId);
                    if (backUp != null){
                        updatePluginCallback.onSuccess(backUp);
                    }else {
                        updatePluginCallback.onError(exception);
                    }
                } else {
                    RVLogger.d(TAG,"errorCode not match");
                    AppInfoMonitorUtils.monitorPluginModelBackUp(false, pluginId, version, hostAppId, "INVALID_ERROR_CODE", "error code isn't in white list");
                    updatePluginCallback.onError(exception);
                }
            }
        } else {
            // A save failure is only logged, and the fetched model is still returned.
            try {
                RVProxy.get(RVPluginResourceManager.class).savePluginModelList(Collections.singletonList(model));
            } catch (Exception e) {
                RVLogger.e(TAG, "savePluginModelList error", e);
            }
            if (updatePluginCallback != null) {
                updatePluginCallback.onSuccess(model);
            }
        }
    }

    /**
     * Returns the names of the parameters allowed into the request params, or null when the
     * optimisation is switched off, which updateApp treats as "keep all".
     */
    public static List<String> getRequestParamsList() {
        if (TROrangeController.closeAppInfoParamsOptimization()) {
            //关闭优化策略
            return null;
        }

        // Built-in names are always included, either alone or appended to the configured list.
        List<String> defaultList = Arrays.asList("nbsn", "nbsource", "nbsv", "query");
        //获取配置
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
        if (configs != null) {
            String requestParamsListStr = configs.get("requestParamsList");
            if (!TextUtils.isEmpty(requestParamsListStr)) {
                try {
                    // The config value is parsed as a JSON string array. Example: ["a"] returns
                    // [a, nbsn, nbsource, nbsv, query]. A parse error is logged and the defaults
                    // are used instead.
                    List<String> requestParamsList = JSON.parseObject(requestParamsListStr, new TypeReference<List<String>>() {
                    });
                    if (requestParamsList != null) {
                        requestParamsList.addAll(defaultList);
                        return requestParamsList;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "getRequestParamsList parse error", e);
                }
            }
        }
        return defaultList;
    }

    /**
     * Error codes for which updateApp falls back to a stored app model: the configured list plus
     * these defaults, or only the defaults when the config is absent, blank or unparsable.
     */
    public static List<String> getOfflineErrorCodes(){
        List<String> defaultList = Arrays.asList("ANDROID_SYS_NO_NETWORK", "ANDROID_SYS_NETWORK_ERROR", "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT", "ANDROID_SYS_JSONDATA_PARSE_ERROR","101");
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
        if (configs != null) {
            String offlineCodes = configs.get("offlineErrorCodeList");
            if (!TextUtils.isEmpty(offlineCodes)){
                try {
                    List<String> offlineErrorCodeList = JSON.parseObject(offlineCodes, new TypeReference<List<String>>() {
                    });
                    if (offlineErrorCodeList != null) {
                        offlineErrorCodeList.addAll(defaultList);
                        return offlineErrorCodeList;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "getOfflineErrorCode parse error", e);
                }
            }
        }
        return defaultList;
    }

    /**
     * Looks in the plugin info cache first, then in the config-supplied plugin info. The source is
     * logged and the outcome monitored, and null is returned if neither has the plugin.
     */
    private static PluginModel getPluginInfoBackUp(String pluginId, String version, String hostAppId){
        PluginModel pluginModel = PluginInfoCenter.getPluginInfo(pluginId,version);
        String from = "cache";
        if (pluginModel == null) {
            pluginModel = AppInfoConfigUtils.getPluginInfo(pluginId,version);
            from = "orange";
        }
        if (pluginModel != null){
            RVLogger.d(TAG,"request pluginModel from " + from);
            AppInfoMonitorUtils.monitorPluginModelBackUp(true, pluginId, version, hostAppId, null, null);
        } else {
            RVLogger.d(TAG,"request pluginModel from local failed");
            AppInfoMonitorUtils.monitorPluginModelBackUp(false, pluginId, version, hostAppId, "BACKUP_FAILED", "can't match local backup");
        }
        return pluginModel;
    }
}
