/*
 * Prefetches data for a mini app by making one blocking call to a remote gateway API and
 * unwrapping its nested payload. init reads the api name from config and fills the placeholders in
 * the config's data object from the start params, app model and app node. interceptPrefetch vetoes
 * the fetch when either value is unusable. doPrefetch packs both values into the gateway request,
 * and getCacheKey builds its key from the same pair. init has to run first, because every other
 * method reads the fields it sets.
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

public class TriverTopPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.Top";

    /**
     * Null when config is null or has no "api" entry; interceptPrefetch then vetoes the fetch.
     */
    private String api;
    private JSONObject data;

    public void init(JSONObject config, AppNode appNode, AppModel appModel, Bundle startParams) {
        super.init(config, appNode, appModel, startParams);
        if (config != null) {
            // 构建参数
            api = config.getString("api");
            // The filled object may still hold placeholders that found no value; interceptPrefetch
            // checks for that before any request is sent.
            data = TriverDataPrefetchUtils.matchPlaceHolder(config.getJSONObject("data"), startParams, appModel, appNode);
        }
    }

    @Override
    public boolean interceptPrefetch() {
        if (TextUtils.isEmpty(api)) {
            RVLogger.d(TAG, "interceptPrefetch with api is null : " + api);
            return true;
        }
        // Stops the fetch when isPlaceHolderNotMatch reports leftover placeholders, so no request
        // goes out with unfilled template values.
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match :" + "data = " + data);
            return true;
        }
        return super.interceptPrefetch();
    }

    public TriverDataPrefetchResult doPrefetch() {
        JSONObject param = new JSONObject();
        param.put("apiName", api);
        // When data is null it is sent as the string "{}", so the request always carries a data
        // field.
        if (data == null) {
            param.put("data", "{}");
        } else {
            param.put("data", data.toString());
        }
        // Like data, protocols goes out as a JSON string. The timestamp is read at call time, so
        // it differs on every request.
        JSONObject protocols = new JSONObject();
        protocols.put("Content-Type", "application/json");
        protocols.put("mc-timestamp", System.currentTimeMillis());
        param.put("protocols", protocols.toString());
        // Blocks the calling thread until the gateway answers or the call fails.
        SendMtopResponse response = sendMtopSync(appModel, startParams, "mtop.miniapp.cloud.invoke.top", "1.0", param);
        TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        if (response != null) {
            result.success = response.success;
            if (response.success) {
                try {
                    // The body is decoded as UTF-8 and the payload is taken from two levels down.
                    // For example, {"data":{"data":{"k":1}}} gives {"k":1}. If any level is
                    // missing, result.data stays null while success stays true.
                    if (response.data != null && response.data.length > 0) {
                        String dataStr = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject json = JSON.parseObject(dataStr);
                            if (json != null) {
                                JSONObject publicRes = json.getJSONObject("data");
                                if (publicRes != null) {
                                    result.data = publicRes.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, so the result reports success with null
                    // data.
                    RVLogger.e(TAG, e);
                }
            }
            // The error code and message are copied even when the call succeeded.
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            // A null response becomes a failure with the fixed code "-10000".
            result.success = false;
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }
        return result;
    }

    @Override
    public String getCacheKey() {
        // The key depends only on the api and the filled data, so two prefetchers that resolve to
        // the same values share one cache entry.
        return TriverDataPrefetchUtils.generateTOPKey(api, data);
    }
}
