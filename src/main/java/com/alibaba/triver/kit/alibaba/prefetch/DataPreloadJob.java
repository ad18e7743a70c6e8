/*
 * Builds data-prefetch requests for a mini app once its app info is known and hands them to a
 * DataPreloadPoint extension. preLoad takes the config array from the app's launch params or,
 * failing that, from a remote config group keyed by app id. configProcessFilter then keeps http,
 * mtop and cloudFunc entries: http entries are checked against the permission model's domain
 * patterns, cloudFunc entries are rewritten into an mtop call, and both mtop forms gain headers,
 * app keys, a host and extParams. The filtered list and any rejected URLs travel in a
 * DataPreloadResultModel, which is returned only when the extension accepts the list.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.triver.point.DataPreloadPoint;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.XState;

public class DataPreloadJob implements IPreloadJob<DataPreloadJob.DataPreloadResultModel>, Serializable {
    private static final String TAG = "DataPreloadJob";
    /**
     * Key inside the container's launchParams whose JSON array, when present, is used as the whole
     * preload config.
     */
    private static final String CONFIG_KEY_PRELOAD_DATA = "preloadConfig";
    /**
     * Remote config group whose entries map an app id to a JSON array string of preload configs.
     */
    private static final String CONFIG_DATA_PREFETCH = "triver_data_prefetch_config";
    /**
     * Every cloudFunc entry is rewritten into a call to this mtop API.
     */
    private static final String MTOP_API = "mtop.miniapp.cloud.invoke.fc";
    private static final String API_VERSION = "1.0";
    /**
     * extParams type that transMtopConfig adds when the config gives none.
     */
    private static final String EXT_PARAMS_TYPE = "originaljson";

    private static final String PARAMS = "params";
    private static final String TRIGGER = "trigger";
    private static final String BIZ_CODE = "bizCode";
    private static final String BIZ_CODE_VAL = "miniApp";
    private static final String MTOP_IGNORE = "mtopIgnore";

    /**
     * Maps are created on first add, so successConfig and invalidateConfig stay null until
     * something is recorded; entries are keyed by URL.
     */
    public class DataPreloadResultModel implements Serializable {
        public List<JSONObject> orgData;
        public Map<String, DataPreloadResultItemModel> successConfig;
        public Map<String, DataPreloadResultItemModel> invalidateConfig;

        /**
         * A second call with the same URL replaces the earlier entry.
         */
        public void addSuccessConfig(String url, String itemType, boolean hit) {
            if (successConfig == null) {
                successConfig = new HashMap<>();
            }
            successConfig.put(url, new DataPreloadResultItemModel(url, itemType, hit));
        }

        public void addInvalidateConfig(String url, String itemType, String errorCode) {
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            invalidateConfig.put(url, new DataPreloadResultItemModel(url, itemType, errorCode));
        }

        /**
         * Does nothing if there is no success map or the URL is not in it; otherwise the same item
         * keeps its type and hit flag, gains the error code and moves to the invalid map.
         */
        public void moveSuccessConfig2Invalidate(String url, String errCode) {
            if (successConfig == null) {
                return;
            }
            DataPreloadResultItemModel successItem = successConfig.remove(url);
            if (successItem == null) {
                return;
            }
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            successItem.errorCode = errCode;
            invalidateConfig.put(url, successItem);
        }
    }

    /**
     * The errorCode constructor leaves hit false; the hit constructor leaves errorCode null.
     */
    public class DataPreloadResultItemModel implements Serializable {
        public String type;
        public String name;
        public String errorCode;
        public boolean hit = false;

        public DataPreloadResultItemModel(String name, String type, String errorCode) {
            this.name = name;
            this.type = type;
            this.errorCode = errorCode;
        }

        public DataPreloadResultItemModel(String name, String type, boolean hit) {
            this.name = name;
            this.type = type;
            this.hit = hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }
    }

    @Override
    public DataPreloadResultModel preLoad(Map<String, Object> context, PreloadScheduler.PointType type) {
        // Acts only at the AFTER_APP_INFO point and only when the context carries both appInfo and
        // url; every other case returns null.
        if (type == PreloadScheduler.PointType.AFTER_APP_INFO && context != null && context.get("appInfo") != null && context.get("url") != null) {
            String url = context.get("url").toString();
            // Requires startToken to be present as a Long, since the cast and unboxing throw
            // otherwise.
            long offsetTime = (Long) context.get("startToken");
            AppModel appModel = (AppModel) context.get("appInfo");
            JSONArray availableConfig = getAvailableConfig(appModel);
            if (availableConfig != null) {
                DataPreloadResultModel resultModel = configProcessFilter(appModel, appModel.getPermissionModel(), availableConfig);
                List<JSONObject> config = resultModel.orgData;
                // An empty list after filtering means the extension is never called and null is
                // returned.
                if (config != null && !config.isEmpty()) {
                    DataPreloadPoint extension = ExtensionPoint.as(DataPreloadPoint.class).create();
                    // The model is returned only when the extension reports true; otherwise it is
                    // dropped and null is returned.
                    if (extension.onPreload(url, offsetTime, config)) {
                        return resultModel;
                    }
                }
            }
        }
        return null;
    }

    private JSONArray getAvailableConfig(AppModel appModel) {
        // 获取配置--如果openpage传，只采用
        if (appModel.getContainerInfo() != null) {
            JSONObject launchParams = appModel.getContainerInfo().getJSONObject("launchParams");
            if (launchParams != null) {
                JSONArray launchConfig = launchParams.getJSONArray(CONFIG_KEY_PRELOAD_DATA);
                if (launchConfig != null) {
                    return launchConfig;
                }
            }
        }
        // Fallback when launch params give no array; missing group, missing app id entry or empty
        // value all end in null.
        Map<String, String> dataConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup(CONFIG_DATA_PREFETCH);
        if (dataConfigs != null) {
            String configValue = dataConfigs.get(appModel.getAppId());
            if (!TextUtils.isEmpty(configValue)) {
                JSONArray config = JSON.parseArray(configValue);
                if (config != null) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only http, mtop and cloudFunc configs; mtop and cloudFunc configs are converted
     * into mtop requests, http configs are checked against the valid domains.
     */
    private DataPreloadResultModel configProcessFilter(AppModel appModel, PermissionModel permissionModel, JSONArray configs) {
        DataPreloadResultModel resultModel = new DataPreloadResultModel();
        // Without a permission model http entries are kept unchecked; with one, each must match a
        // valid domain.
        boolean isCanUseHttpPermission = permissionModel != null;
        List<JSONObject> result = new ArrayList<>();
        for (Object config : configs) {
            if (config != null) {
                // Elements are expected to be JSON objects.
                JSONObject dataConfig = (JSONObject) config;
                // A failure while handling one entry is logged and skips only that entry.
                try {
                    String cType = getPreloadType(dataConfig);
                    if ("http".equals(cType)) {
                        if (isCanUseHttpPermission && !hasHttpPermission(permissionModel.getValidDomains(), dataConfig, resultModel)) {
                            continue;
                        }
                    } else if ("mtop".equals(cType)) {
                        // Returns the same object with its params filled in, or null to drop the
                        // entry.
                        dataConfig = transMtopConfig(appModel, dataConfig);
                        if (dataConfig == null) {
                            continue;
                        }
                    } else if ("cloudFunc".equals(cType)) {
                        // Produces a new mtop-shaped object, which then goes through the same mtop
                        // enrichment as a plain mtop entry.
                        dataConfig = transCloudFuncConfig(dataConfig);
                        if (dataConfig == null) {
                            continue;
                        }
                        dataConfig = transMtopConfig(appModel, dataConfig);
                        if (dataConfig == null) {
                            continue;
                        }
                    } else {
                        // Entries with any other or missing type are dropped without being
                        // recorded.
                        continue;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "preload config merge error", e);
                    continue;
                }
                // Every kept entry, http or mtop, is tagged with these two fields.
                dataConfig.put(TRIGGER, "triver");
                dataConfig.put(BIZ_CODE, BIZ_CODE_VAL);
                result.add(dataConfig);
            }
        }
        resultModel.orgData = result;
        return resultModel;
    }

    /**
     * Returns the type string, or null when the config or its type is missing.
     */
    private String getPreloadType(JSONObject config) {
        String type = null;
        if (config != null && config.getString("type") != null) {
            type = config.getString("type");
        }
        return type;
    }

    /**
     * Returns false without recording anything when there are no domains or no params; only a URL
     * that matches none of the domains is recorded as NO_PERMISSION.
     */
    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject conf, DataPreloadResultModel resultModel) {
        if (validDomains == null || validDomains.isEmpty()) {
            return false;
        }

        if (conf.getJSONObject(PARAMS) == null) {
            return false;
        }
        // A null URL makes matcher throw NullPointerException, which the caller's catch turns into
        // a skipped entry.
        String url = conf.getJSONObject(PARAMS).getString("url");
        for (String domain : validDomains) {
            // Each domain is compiled as a regex and searched with find, so it may match anywhere
            // in the URL; in a domain "b.c" the dot matches any character.
            Pattern regex = Pattern.compile(domain);
            if (regex.matcher(url).find()) {
                return true;
            }
        }
        resultModel.addInvalidateConfig(url, "http", "NO_PERMISSION");
        return false;
    }

    /**
     * Returns null when there is no app model, no params or no generated headers; otherwise it
     * edits the config's params in place and returns the same object.
     */
    private JSONObject transMtopConfig(AppModel appModel, @NonNull JSONObject config) {
        if (appModel == null) {
            return null;
        }
        JSONObject innerParams = config.getJSONObject(PARAMS);
        if (innerParams == null) {
            return null;
        }

        //header处理
        Map<String, String> headers = MtopHeadUtils.genMtopHead(appModel, null);
        if (headers.isEmpty()) {
            return null;
        }
        // The token is read from KV storage under the app id namespace with the key appKey +
        // "token"; for app key "k1" the key is "k1token".
        String key = appModel.getAppInfoModel().getAppKey() + "token";
        String token = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), key);
        // When a token exists it adds the x-extdata auth header and the access-token header, and
        // also stores the token in XState under "INNER" + appKey.
        if (!TextUtils.isEmpty(token)) {
            TBAccessToken tbAccessToken = new TBAccessToken(token);
            String protocolAuth = String.format("openappkey=%s;accesstoken=%s", appModel.getAppInfoModel().getAppKey(), tbAccessToken.accessToken);
            headers.put("x-extdata", protocolAuth);
            headers.put(MtopHeadUtils.KEY_ACT, tbAccessToken.accessToken);
            String xstateKey = StringUtils.concatStr("INNER", appModel.getAppInfoModel().getAppKey());
            XState.setValue(xstateKey, "accessToken", tbAccessToken.accessToken);
        }
        JSONObject header = innerParams.getJSONObject("headers");
        String appKey = appModel.getAppInfoModel().getAppKey();
        // Generated headers are merged over any the config already has, replacing values with the
        // same name.
        if (header != null) {
            header.putAll(headers);
        } else {
            innerParams.put("headers", headers);
        }
        // openAppKey is set only when a permission model exists, while miniAppkey and
        // requestAppkey are always set.
        if (appModel.getPermissionModel() != null) {
            innerParams.put("openAppKey", appKey);
        }
        innerParams.put("miniAppkey", appKey);
        innerParams.put("requestAppkey", appKey);
        innerParams.put("openBizCode", "mini-app");
        // Copied from the generated headers, so it is null when that header is absent.
        innerParams.put("openBizData", headers.get("x-open-biz-data"));
        String group = RVProxy.get(IEnvProxy.class).getAppGroup();
        // The request host depends on the app group reported by the environment proxy.
        if ("AliApp".equals(group)) {
            innerParams.put("customHost", "guide-acs4miniapp-inner.m.taobao.com");
        } else {
            innerParams.put("customHost", "acs4baichuan.m.taobao.com");
        }
        // A type the config already gives is kept; only a missing extParams or a missing type gets
        // the default.
        JSONObject extParams = innerParams.getJSONObject("extParams");
        if (extParams == null) {
            extParams = new JSONObject();
            extParams.put("type", EXT_PARAMS_TYPE);
            innerParams.put("extParams", extParams);
        } else {
            if (extParams.getString("type") == null) {
                extParams.put("type", EXT_PARAMS_TYPE);
            }
        }
        return config;
    }

    /**
     * Returns null when params, name or handler is missing; otherwise it builds a new object, and
     * the alias joins name and handler, so name "shop" with handler "list" gives "shop.list".
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject config) {
        JSONObject cloudParams = config.getJSONObject(PARAMS);
        if (cloudParams == null) {
            return null;
        }
        String fcName = cloudParams.getString("name");
        String fcHandle = cloudParams.getString("handler");
        if (TextUtils.isEmpty(fcName) || TextUtils.isEmpty(fcHandle)) {
            return null;
        }
        String timeout = cloudParams.getString("timeout");
        String env = cloudParams.getString("env");
        Object data = cloudParams.get("data");
        JSONObject urlParamData = new JSONObject();
        urlParamData.put("handler", fcHandle);
        urlParamData.put("fcName", fcName);
        // The data is sent as a string, and missing data becomes the literal string "null".
        if (data == null) {
            urlParamData.put("data", "null");
        } else {
            urlParamData.put("data", data.toString());
        }
        // The protocol fields are serialized to a JSON string with a millisecond timestamp taken
        // when the request is built, and "protocols" is listed under mtopIgnore.
        JSONObject stringPrtlMapData = new JSONObject();
        stringPrtlMapData.put("mc-env", env);
        stringPrtlMapData.put("Content-Type", "application/json");
        stringPrtlMapData.put("mc-timestamp", System.currentTimeMillis());
        urlParamData.put("protocols", stringPrtlMapData.toJSONString());

        JSONObject cloudParamResult = new JSONObject();
        cloudParamResult.put("type", "mtop");
        cloudParamResult.put("version", "1");
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("api", MTOP_API);
        mtopParams.put("version", API_VERSION);
        mtopParams.put("requestType", "get");
        // timeout and env are copied as strings and may be null.
        mtopParams.put("timeout", timeout);
        mtopParams.put("apiParams", urlParamData);
        JSONArray ignore = new JSONArray();
        ignore.add("protocols");
        mtopParams.put(MTOP_IGNORE, ignore);
        cloudParamResult.put(PARAMS, mtopParams);
        cloudParamResult.put("alias", fcName + "." + fcHandle);
        return cloudParamResult;
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        return DataPreloadResultModel.class;
    }

    @Override
    public String getJobName() {
        return "data-prefetch";
    }
}
