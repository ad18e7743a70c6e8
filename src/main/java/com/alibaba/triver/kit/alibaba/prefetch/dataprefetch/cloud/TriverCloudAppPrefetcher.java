/*
 * Prefetches data from a cloud application endpoint through one fixed mtop API. init reads a
 * request description made of a path, a method and three JSON parts: params, body and headers. It
 * resolves placeholders in those three parts against the launch parameters and app context.
 * interceptPrefetch skips the prefetch when the path is empty or any placeholder is left
 * unresolved, then applies the base scope and page checks. doPrefetch sends each part as a JSON
 * string, calls the API synchronously and unwraps the nested data.data object from the reply.
 * getCacheKey is built from the same resolved values, so identical requests map to the same key.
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

public class TriverCloudAppPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.CloudApp";
    private String path;
    private String method;
    private JSONObject params;
    private JSONObject body;
    private JSONObject headers;
    private String env;
    private String cloudAppId;
    private String cacheType;

    @Override
    public void init(JSONObject prefetchInfo, AppNode appNode, AppModel appModel, Bundle startParams) {
        super.init(prefetchInfo, appNode, appModel, startParams);

        if (prefetchInfo != null) {
            this.path = prefetchInfo.getString("path");
            // When not given, the method defaults to POST and env defaults to "online".
            this.method = prefetchInfo.getString("method") == null ? "POST" : prefetchInfo.getString("method");
            // The resolved objects are what get stored, so the placeholder checks, the request and
            // the cache key all see the substituted values.
            this.params = TriverDataPrefetchUtils.matchPlaceHolder(prefetchInfo.getJSONObject("params"), startParams, appModel, appNode);
            this.body = TriverDataPrefetchUtils.matchPlaceHolder(prefetchInfo.getJSONObject("body"), startParams, appModel, appNode);
            this.headers = TriverDataPrefetchUtils.matchPlaceHolder(prefetchInfo.getJSONObject("headers"), startParams, appModel, appNode);
            this.cloudAppId = prefetchInfo.getString("cloudAppId");
            this.cacheType = prefetchInfo.getString("cacheType");
            this.env = prefetchInfo.getString("env") == null ? "online" : prefetchInfo.getString("env");
        }
    }

    @Override
    public boolean interceptPrefetch() {
        // A path is required; without it no request is built.
        if (TextUtils.isEmpty(this.path)) {
            RVLogger.d(TAG, "interceptPrefetch with path is null : " + this.path);
            return true;
        }

        //匹配placeHolder，如果没有匹配上，表示依赖的参数没有，该预取需要拦截
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(params)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : params = " + this.params);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = " + this.headers);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(body)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : body = " + this.body);
            return true;
        }
        // The base checks run only after every local check has passed.
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        JSONObject data = new JSONObject();
        data.put("path", this.path);
        data.put("method", this.method);
        // Every part is sent as a string, and an absent part is sent as the literal "{}" rather
        // than omitted.
        if (this.params == null) {
            data.put("queryString", "{}");
        } else {
            data.put("queryString", this.params.toString());
        }
        if (this.headers == null) {
            data.put("headers", "{}");
        } else {
            data.put("headers", this.headers.toString());
        }
        if (this.body == null) {
            data.put("body", "{}");
        } else {
            data.put("body", this.body.toString());
        }

        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        // The timestamp is fresh on each call and is not part of the cache key, so it does not
        // split the cache.
        protocols.put("mc-timestamp", System.currentTimeMillis());
        data.put("protocols", protocols.toString());

        JSONObject options = new JSONObject();
        options.put("cacheType", this.cacheType);
        options.put("cloudAppId", cloudAppId);
        data.put("options", options.toString());
        // This call blocks until a response arrives, and it returns null if building or sending
        // the request threw.
        SendMtopResponse response = sendMtopSync(this.appModel, this.startParams, "mtop.miniapp.cloud.application.request", "1.0", data);
        TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        if (response != null) {
            result.success = response.success;
            // Data is set only when the body parses to an object holding data.data. For example,
            // {"data":{"data":{"x":1}}} yields {"x":1}. A parse failure is logged, which leaves
            // success true with null data.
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
            // The error fields are copied even on success, so they reflect whatever the response
            // carried.
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            result.success = false;
            // A null response is turned into a failed result with the code -10000.
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }

        return result;
    }

    @Override
    public String getCacheKey() {
        // The key includes method, env and cloudAppId as well as the resolved request parts, so
        // changing any of them gives a separate cache entry.
        return TriverDataPrefetchUtils.generateCloudAppKey(path, method, cloudAppId, env, params, headers, body);
    }
}
