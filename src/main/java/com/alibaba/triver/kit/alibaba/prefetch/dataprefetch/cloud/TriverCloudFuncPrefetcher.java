/*
 * Prefetches data by invoking a named cloud function handler through one fixed mtop API. init
 * requires both a name and a handler; if either is missing, it returns early and cacheType, env
 * and data stay null. interceptPrefetch rejects that same case before checking placeholders and
 * the base conditions. doPrefetch sends the handler, the function name, the resolved data as a
 * JSON string, protocol values and options, then unwraps the nested data.data object from the
 * reply. getCacheKey combines name, handler, env and data.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;

import java.nio.charset.Charset;

public class TriverCloudFuncPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.CloudFunc";
    private String name;
    private String handler;
    private JSONObject data;
    private String env;
    private String cacheType;

    @Override
    public void init(JSONObject prefetchInfo, AppNode appNode, AppModel appModel, Bundle startParams) {
        super.init(prefetchInfo, appNode, appModel, startParams);

        if (prefetchInfo != null) {
            this.name = prefetchInfo.getString("name");
            this.handler = prefetchInfo.getString("handler");
            // Returning early skips the remaining fields; interceptPrefetch then stops the
            // prefetch, so doPrefetch does not read them.
            if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.handler)) {
                return;
            }
            this.cacheType = prefetchInfo.getString("cacheType");
            this.env = prefetchInfo.getString("env") == null ? "online" : prefetchInfo.getString("env");
            // Placeholders in data are resolved against the launch parameters now, so the later
            // check sees the substituted values.
            this.data = TriverDataPrefetchUtils.matchPlaceHolder(prefetchInfo.getJSONObject("data"), startParams, appModel, appNode);
        }
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        JSONObject mtopData = new JSONObject();
        mtopData.put("handler", this.handler);
        mtopData.put("fcName", this.name);
        // An absent data object is sent as the literal string "{}".
        if (this.data == null) {
            mtopData.put("data", "{}");
        } else {
            mtopData.put("data", this.data.toString());
        }

        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        protocols.put("mc-timestamp", System.currentTimeMillis());
        mtopData.put("protocols", protocols.toString());

        // Options carry only cacheType here, with no cloud app id.
        JSONObject options = new JSONObject();
        options.put("cacheType", this.cacheType);
        mtopData.put("options", options.toString());

        // This call blocks, and it returns null if building or sending the request threw.
        SendMtopResponse response = sendMtopSync(this.appModel, this.startParams, "mtop.miniapp.cloud.invoke.fc", "1.0", mtopData);
        TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        if (response != null) {
            result.success = response.success;
            // Data is set only for a reply shaped like {"data":{"data":{...}}}. A parse failure is
            // logged and leaves success true with null data.
            if (response.success) {
                try {
                    byte[] bytes = response.data;
                    if (bytes != null && bytes.length > 0) {
                        String json = new String(bytes, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject dataJson = JSON.parseObject(json);
                            if (dataJson != null) {
                                JSONObject dataObj = dataJson.getJSONObject("data");
                                if (dataObj != null) {
                                    result.data = dataObj.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            // A null response becomes a failed result with the code -10000.
            result.success = false;
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }

        return result;
    }

    @Override
    public boolean interceptPrefetch() {
        // This check must come first, because it is the only guard for the fields init skipped.
        if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.handler)) {
            RVLogger.d(TAG, "interceptPrefetch with name or handler  is null : " + this.name + " , " + this.handler);
            return true;
        }
        //匹配placeHolder，如果没有匹配上，表示依赖的参数没有，该预取需要拦截
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + this.data);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public String getCacheKey() {
        // cacheType is not part of the key, so requests that differ only in cacheType share one
        // key.
        return TriverDataPrefetchUtils.generateCloudFuncKey(name, handler, env, data);
    }

    /**
     * Unlike the base version, this parses without a null check. A null validTime throws
     * NumberFormatException, which is caught, so the result is still DEFAULT_VALID_TIME.
     */
    @Override
    public long getCacheValidTime() {
        try {
            return Long.parseLong(this.validTime);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return DEFAULT_VALID_TIME;
    }
}
