/*
 * Supports data prefetching for a mini app: it finds the app's prefetch config array, fills
 * request templates from app and launch data, builds request cache keys and reads remote switches.
 * getAvailableConfig prefers the array under launchParams in the container info and falls back to
 * a remote config group keyed by appId. matchPlaceHolder turns "@..." placeholders into values
 * from the AppModel, the launch Bundle, the template ext object, or earlier prefetch results kept
 * on the AppNode as a TriverDataPrefetchResultMap, so those results must be stored before a
 * request that names them is resolved. Any placeholder it cannot resolve becomes
 * EMPTY_PLACE_HOLDER, which isPlaceHolderNotMatch then finds in the resolved request. The key
 * builders join fixed parts with request fields, taken in the order TriverSignUtils.sortString
 * gives, and hash the result with MD5.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.TriverSignUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriverDataPrefetchUtils {

    /**
     * When non-null, each method below hands its call to this object, passing a string naming the
     * method and its signature plus its arguments, and returns that result instead of running its
     * own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * matchPlaceHolder stores this marker for any placeholder it cannot resolve, and
     * isPlaceHolderNotMatch searches the serialized request for it.
     */
    public static final String EMPTY_PLACE_HOLDER = "@emptyPlaceHolder";  //不会被正常拼装的文案，这里用emptyPlaceHolder标识

    /**
     * Joins the fixed key parts, and each field name to its value; nothing is placed between one
     * value and the next field name, so a field id=7 adds "id_7" right after the previous part.
     */
    private static final String SPLIT = "_";

    private static final String TAG = "TDataPrefetch.Utils";

    /**
     * Returned by getMaxPrefetchCount when the remote value is absent, empty or not a valid int.
     */
    private static final int MAX_PREFETCH_COUNT = 3;

    /**
     * 获取容器启动参数中配置的preloadConfig字段或者云端按appId配置的数据
     * 优先使用启动参数中配置的字段，如果没有则再尝试使用云端配置的数据
     */
    public static JSONArray getAvailableConfig(AppModel model) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONArray) ipChange$.ipc$dispatch("getAvailableConfig.(Lcom/alibaba/ariver/resource/api/models/AppModel;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{model});
        }
        //容器启动参数中的preloadConfig字段
        if (model.getContainerInfo() != null) {
            // Any non-null preloadConfig array is returned as is, even an empty one, and the
            // remote config is then not read.
            JSONObject launchParams = model.getContainerInfo().getJSONObject("launchParams");
            if (launchParams != null) {
                JSONArray container_config = launchParams.getJSONArray("preloadConfig");
                if (container_config != null) {
                    return container_config;
                }
            }
        }

        //云端获取配置
        final Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_data_prefetch_config");
        if (configs != null) {
            String cloud_config = configs.get(model.getAppId());
            if (!TextUtils.isEmpty(cloud_config)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(cloud_config);
                    if (jsonArray != null) {
                        return jsonArray;
                    }
                } catch (Exception e) {
                    // A value that isn't a JSON array is only logged, and the method falls through
                    // to return null.
                    RVLogger.e(TAG, "getAvailableConfig() parseConfig error", e);
                }
            }
        }
        // null means neither the launch params nor the remote config supplied an array.
        return null;
    }

    /**
     * 通过JSONObject获取预请求类型
     */
    public static String getPreloadType(JSONObject jsonObject) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("getPreloadType.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{jsonObject});
        }
        String preloadType;
        // Returns the "type" string of an entry; a null entry and a missing field both give null.
        if (jsonObject != null && (preloadType = jsonObject.getString("type")) != null) {
            return preloadType;
        } else {
            return null;
        }
    }

    /**
     * 生成云函数请求源Key
     */
    public static String generateCloudFuncKey(String apiEnv, String functionName, String version, JSONObject data) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("generateCloudFuncKey.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{apiEnv, functionName, version, data});
        }
        // The hashed string is apiEnv_functionName_version followed directly by the data fields,
        // e.g. env "online", function "f", version "1" and data {id:7} give "online_f_1id_7". Null
        // parts are appended as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(apiEnv);
        sb.append(SPLIT);
        sb.append(functionName);
        sb.append(SPLIT);
        sb.append(version);
        if (data != null) {
            Set<String> keys = data.keySet();
            // Fields are taken in the order TriverSignUtils.sortString returns rather than the
            // object's own key order; a null list adds no fields.
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(data.get(key));
                }
            }
        }
        return CommonUtils.MD5(sb.toString());
    }

    /**
     * 生成开放网关请求源Key
     */
    public static String generateTOPKey(String uri, JSONObject requestData) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("generateTOPKey.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{uri, requestData});
        }
        // No separator follows the uri, so uri "u" with {k:"v"} hashes "uk_v".
        StringBuilder sb = new StringBuilder();
        sb.append(uri);
        if (requestData != null) {
            Set<String> keys = requestData.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(requestData.get(key));
                }
            }
        }
        return CommonUtils.MD5(sb.toString());
    }

    /**
     * 生成云端应用请求源Key
     */
    public static String generateCloudAppKey(String apiEnv, String appKey, String method, String api, JSONObject data, JSONObject host, JSONObject path) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("generateCloudAppKey.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{apiEnv, appKey, method, api, data, host, path});
        }
        // Hashes apiEnv_appKey_method_api, then the fields of data, host and path in that fixed
        // order, each group appended only when its object is non-null.
        StringBuilder sb = new StringBuilder();
        sb.append(apiEnv);
        sb.append(SPLIT);
        sb.append(appKey);
        sb.append(SPLIT);
        sb.append(method);
        sb.append(SPLIT);
        sb.append(api);
        if (data != null) {
            Set<String> keys = data.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(data.get(key));
                }
            }
        }
        // Host fields follow the data fields directly, with no separator between the two groups.
        if (host != null) {
            Set<String> keys = host.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(host.get(key));
                }
            }
        }
        if (path != null) {
            Set<String> keys = path.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(path.get(key));
                }
            }
        }
        return CommonUtils.MD5(sb.toString());
    }

    /**
     * 解析request中placeHolder值
     */
    public static JSONObject matchPlaceHolder(JSONObject request, Bundle bundle, AppModel appModel, AppNode appNode) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("matchPlaceHolder.(Lcom/alibaba/fastjson/JSONObject;Landroid/os/Bundle;Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/app/AppNode;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{request, bundle, appModel, appNode});
        }
        // A new object is built and request is left unchanged; with no request or no appModel the
        // result is simply empty.
        JSONObject data = new JSONObject();
        if (request == null || appModel == null) {
            return data;
        }
        // Each field is handled by its value type: strings are checked as placeholders, nested
        // objects are resolved recursively, and anything else, arrays included, is copied
        // unchanged, so placeholders inside arrays stay as written.
        for (String param : request.keySet()) {
            Object value = request.get(param);
            if (value instanceof String) {
                String placeHolder = request.getString(param);
                if (TextUtils.equals(placeHolder, "@miniAppId")) {
                    data.put(param, appModel.getAppId());
                } else if (TextUtils.equals(placeHolder, "@miniAppKey")) {
                    // The app key lives on the app info model, so without one the field is marked
                    // unresolved.
                    if (appModel.getAppInfoModel() != null) {
                        data.put(param, appModel.getAppInfoModel().getAppKey());
                    } else {
                        data.put(param, EMPTY_PLACE_HOLDER);
                    }
                } else if (placeHolder.startsWith("@url.")) {
                    if (placeHolder.startsWith("@url.page.")) {
                        // replace strips every copy of the prefix, so "@url.page.id" looks up "id"
                        // in the query of the Bundle's "page" string; a page of "pages/index?id=5"
                        // gives "5".
                        String key = placeHolder.replace("@url.page.", "");
                        if (bundle != null) {
                            String value$ = bundle.getString("page");
                            // A missing page string or an opaque Uri throws inside this try; the
                            // catch logs it and marks the field unresolved.
                            try {
                                Uri uri = Uri.parse(value$);
                                // getQueryParameter gives null for an absent key, so the field is
                                // marked unresolved rather than stored as null.
                                if (uri != null && uri.getQueryParameter(key) != null) {
                                    data.put(param, uri.getQueryParameter(key));
                                } else {
                                    data.put(param, EMPTY_PLACE_HOLDER);
                                }
                            } catch (Exception e) {
                                RVLogger.e(TAG, e);
                                data.put(param, EMPTY_PLACE_HOLDER);
                            }
                        } else {
                            data.put(param, EMPTY_PLACE_HOLDER);
                        }
                    } else if (placeHolder.startsWith("@url.query.")) {
                        // Same lookup as the page case, but against the Bundle's "query" string.
                        String key = placeHolder.replace("@url.query.", "");
                        if (bundle != null) {
                            String value$ = bundle.getString("query");
                            try {
                                Uri uri = Uri.parse(value$);
                                if (uri != null && uri.getQueryParameter(key) != null) {
                                    data.put(param, uri.getQueryParameter(key));
                                } else {
                                    data.put(param, EMPTY_PLACE_HOLDER);
                                }
                            } catch (Exception e) {
                                RVLogger.e(TAG, e);
                                data.put(param, EMPTY_PLACE_HOLDER);
                            }
                        } else {
                            data.put(param, EMPTY_PLACE_HOLDER);
                        }
                    } else {
                        // Any other "@url.x" reads the Bundle string under x directly;
                        // Bundle.getString gives null for a non-String value, which also marks the
                        // field unresolved.
                        String key = placeHolder.replace("@url.", "");
                        if (bundle != null) {
                            String value$ = bundle.getString(key);
                            if (value$ != null) {
                                data.put(param, value$);
                            } else {
                                data.put(param, EMPTY_PLACE_HOLDER);
                            }
                        } else {
                            data.put(param, EMPTY_PLACE_HOLDER);
                        }
                    }
                } else if (placeHolder.startsWith("@template.ext.")) {
                    // Reads the key from the template's ext object only when the template config
                    // is valid and has an ext model; a found value is copied whatever its type,
                    // while a null value counts as missing.
                    String key = placeHolder.replace("@template.ext.", "");
                    if (appModel.getAppInfoModel() != null) {
                        TemplateConfigModel configModel = appModel.getAppInfoModel().getTemplateConfig();
                        if (configModel != null && configModel.isTemplateValid() && configModel.getExtModel() != null) {
                            JSONObject ext = configModel.getExtModel().getExtObj();
                            if (ext != null && ext.get(key) != null) {
                                data.put(param, ext.get(key));
                            } else {
                                data.put(param, EMPTY_PLACE_HOLDER);
                            }
                        } else {
                            data.put(param, EMPTY_PLACE_HOLDER);
                        }
                    } else {
                        data.put(param, EMPTY_PLACE_HOLDER);
                    }
                } else if (placeHolder.startsWith("@prefetch.")) {
                    try {
                        // For "@prefetch.list.page.size" the parts are
                        // ["@prefetch","list","page","size"]: result "list" is fetched from the
                        // AppNode, then i=2 steps into object "page" and i=3, the last part, reads
                        // "size". With only "@prefetch.list" the loop never runs and the field is
                        // unresolved.
                        String[] split = placeHolder.split("\\.");
                        String preFetchKey = split[1];
                        TriverDataPrefetchResultMap prefetchResults = appNode.getData(TriverDataPrefetchResultMap.class);
                        if (prefetchResults != null) {
                            TriverDataPrefetchResult prefetchResult = prefetchResults.get(preFetchKey);
                            if (prefetchResult != null && prefetchResult.data != null) {
                                JSONObject result = prefetchResult.data;
                                Object value$ = null;
                                for (int i = 2; i < split.length; i++) {
                                    String key = split[i];
                                    if (i == split.length - 1) {
                                        value$ = result.get(key);
                                        break;
                                    } else {
                                        result = result.getJSONObject(key);
                                    }
                                }
                                if (value$ != null) {
                                    data.put(param, value$);
                                } else {
                                    data.put(param, EMPTY_PLACE_HOLDER);
                                }
                            } else {
                                data.put(param, EMPTY_PLACE_HOLDER);
                            }
                        } else {
                            data.put(param, EMPTY_PLACE_HOLDER);
                        }
                    } catch (Exception e) {
                        // A missing AppNode, no name after "@prefetch.", or a missing middle
                        // object all throw inside the try and end here as unresolved.
                        RVLogger.e(TAG, e);
                        data.put(param, EMPTY_PLACE_HOLDER);
                    }
                } else {
                    // Strings that match no known prefix, including other "@" strings, are copied
                    // as written.
                    data.put(param, placeHolder);
                }
            } else if (value instanceof JSONObject) {
                // Nested objects get the same Bundle, app model and node, so placeholders resolve
                // at any depth.
                data.put(param, matchPlaceHolder((JSONObject) value, bundle, appModel, appNode));
            } else {
                data.put(param, value);
            }
        }
        return data;
    }

    /**
     * 判断小程序是否关闭数据预加载
     */
    public static boolean isDataPrefetchClose(AppModel appModel) {
        // The appId list is checked first. If it names this app, prefetch is closed without
        // reading the template list. "all" in either list closes prefetch for every app.
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isDataPrefetchClose.(Lcom/alibaba/ariver/resource/api/models/AppModel;)Z", new Object[]{appModel})).booleanValue();
        }
        // Any failure, such as a list that isn't a JSON array, is logged and leaves prefetch open.
        try {
            if (appModel != null) {
                String appId = appModel.getAppId();
                final Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configs != null) {
                    String closeAppIds = configs.get("closeDataPrefetchAppIds");
                    if (!TextUtils.isEmpty(closeAppIds)) {
                        JSONArray jsonArray = JSON.parseArray(closeAppIds);
                        // contains compares list elements by equals, so the appId must appear in
                        // the list as a JSON string.
                        if (jsonArray != null && (jsonArray.contains(appId) || jsonArray.contains("all"))) {
                            return true;
                        }
                    }
                    // When the appId list doesn't close the app, the template list is read only if
                    // the app has a template config.
                    AppInfoModel appInfoModel = appModel.getAppInfoModel();
                    if (appInfoModel != null) {
                        TemplateConfigModel configModel = appInfoModel.getTemplateConfig();
                        if (configModel != null) {
                            String templateId = configModel.getTemplateId();
                            String closeTemplateIds = configs.get("closeDataPrefetchTemplateIds");
                            if (!TextUtils.isEmpty(closeTemplateIds)) {
                                JSONArray jsonArray = JSON.parseArray(closeTemplateIds);
                                if (jsonArray != null) {
                                    // With a template list present the answer is final here, e.g.
                                    // list ["t1"] and templateId "t1" give true; no list, no app
                                    // info or no template config fall through to false.
                                    return jsonArray.contains(templateId) || jsonArray.contains("all");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "isDataPrefetchClose", e);
        }
        return false;
    }

    /**
     * 获取最大预请求数量
     */
    public static int getMaxPrefetchCount() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getMaxPrefetchCount.()I", new Object[0])).intValue();
        }
        try {
            // Reads "maxPrefetchCount" from the same common group that closeNewDataPrefetch reads.
            final Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String maxPrefetchCount = configs.get("maxPrefetchCount");
                if (!TextUtils.isEmpty(maxPrefetchCount)) {
                    // The text is used as is, e.g. "5" gives 5, and zero or negative values are
                    // not bounded; non-numeric text throws and falls back to the default.
                    return Integer.parseInt(maxPrefetchCount);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getMaxPrefetchCount", e);
        }
        return MAX_PREFETCH_COUNT;
    }

    /**
     * 全新dataPrefetch是否关闭
     */
    public static boolean closeNewDataPrefetch() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("closeNewDataPrefetch.()Z", new Object[0])).booleanValue();
        }
        try {
            final Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String closeNewDataPrefetch = configs.get("closeNewDataPrefetch");
                if (!TextUtils.isEmpty(closeNewDataPrefetch)) {
                    // Only the exact lowercase "true" closes it; "TRUE" or "1" give false, as does
                    // a missing value.
                    return "true".equals(closeNewDataPrefetch);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "closeNewDataPrefetch", e);
        }
        return false;
    }

    /**
     * 生成HttpCache key
     *
     * @param type
     * @param request
     * @param url
     * @param stringParams
     * @param appVersion
     */
    public static String generateHttpCacheKey(String type, JSONObject request, String url, JSONObject stringParams, String appVersion) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("generateHttpCacheKey.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Ljava/lang/String;", new Object[]{type, request, url, stringParams, appVersion});
        }
        // Unlike the request-source keys, a separator follows appVersion, so type "h", url "u",
        // version "1" and request {p:1} hash "h_u_1_p_1"; request fields come before stringParams
        // fields.
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(SPLIT);
        sb.append(url);
        sb.append(SPLIT);
        sb.append(appVersion);
        sb.append(SPLIT);
        if (request != null) {
            Set<String> keys = request.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(request.get(key));
                }
            }
        }
        if (stringParams != null) {
            Set<String> keys = stringParams.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(stringParams.get(key));
                }
            }
        }
        return CommonUtils.MD5(sb.toString());
    }

    /**
     * 生成mtop cache key
     *
     * @param type
     * @param uri
     * @param request
     * @param stringParams
     * @param extraParams
     */
    public static String generateMtopCacheKey(String type, String uri, JSONObject request, JSONObject stringParams, JSONObject extraParams) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("generateMtopCacheKey.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{type, uri, request, stringParams, extraParams});
        }
        // Hashes type_uri_ followed by the fields of request, stringParams and extraParams in that
        // order, each group in the order TriverSignUtils.sortString returns.
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(SPLIT);
        sb.append(uri);
        sb.append(SPLIT);
        if (request != null) {
            Set<String> keys = request.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(request.get(key));
                }
            }
        }
        if (stringParams != null) {
            Set<String> keys = stringParams.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(stringParams.get(key));
                }
            }
        }
        if (extraParams != null) {
            Set<String> keys = extraParams.keySet();
            List<String> keyList = TriverSignUtils.sortString(keys);
            if (keyList != null) {
                for (String key : keyList) {
                    sb.append(key);
                    sb.append(SPLIT);
                    sb.append(extraParams.get(key));
                }
            }
        }
        return CommonUtils.MD5(sb.toString());
    }

    /**
     * request placeHolder 解析结果是否有错误
     */
    public static boolean isPlaceHolderNotMatch(JSONObject request) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isPlaceHolderNotMatch.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{request})).booleanValue();
        }
        // The whole object, nested levels included, is serialized and searched, so markers left by
        // matchPlaceHolder are found at any depth; a field whose own text contains the marker also
        // counts, and a null request gives false.
        return request != null && request.toString() != null && request.toString().contains(EMPTY_PLACE_HOLDER);
    }
}
