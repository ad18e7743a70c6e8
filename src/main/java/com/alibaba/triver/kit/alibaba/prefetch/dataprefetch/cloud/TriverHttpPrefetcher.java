/*
 * Prefetches data for a mini-program with a plain HTTP request whose settings come from a JSON
 * config. init must run first: it fills the url, headers, method, body, data type and timeout that
 * interceptPrefetch checks, doPrefetch sends and getCacheKey builds the key from. doPrefetch
 * issues the request through the network bridge and blocks the calling thread on a latch. The
 * latch is released when one of the bridge callbacks fills the shared result object, or the
 * timeout ends the wait. Success, error code and message all travel back in that one result.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverHttpPrefetcher extends AbstractDataPrefetcher {

    public static final String TAG = "TDataPrefetch.Http";
    private String url;
    private JSONObject headers;
    private String method;
    private JSONObject data;
    /**
     * Value is in milliseconds and serves both as the request timeout and as the latch wait in
     * doPrefetch. It stays at 30000 when the config value does not parse.
     */
    private long timeout = 30000;
    private String dataType;

    @Override
    public void init(JSONObject params, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        super.init(params, appNode, appModel, startParams);
        if (params != null) {
            this.url = params.getString("url");
            // Placeholders in headers and data are filled from the start params, app model and
            // node. Any that cannot be filled are caught later by interceptPrefetch.
            this.headers = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("headers"), startParams, appModel, appNode);
            this.method = params.getString("method") == null ? "GET" : params.getString("method");
            this.data = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("data"), startParams, appModel, appNode);
            this.dataType = params.getString("dataType") == null ? "json" : params.getString("dataType");
            // A missing value falls back to "30000". A value that does not parse, such as "abc",
            // only logs, so the timeout keeps its current value.
            String timeoutStr = params.getString("timeout") == null ? "30000" : params.getString("timeout");
            try {
                this.timeout = Long.parseLong(timeoutStr);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    @Override
    public boolean interceptPrefetch() {
        // The checks return true for an empty url, for any permission model, or for unfilled
        // placeholders. Otherwise the decision is left to the base class.
        if (TextUtils.isEmpty(this.url)) {
            RVLogger.d(TAG, "interceptPrefetch with url is null " + this.url);
            return true;
        }
        // Only the presence of a permission model matters here, not its contents.
        if (appModel != null && appModel.getPermissionModel() != null) {
            RVLogger.d(TAG, "interceptPrefetch with need auth ");
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = " + headers);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + data);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        final TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The bridge context is tied to the app node, has no page and carries the source tag
        // "prefetch_source".
        DefaultApiContext fakeApiContext = new DefaultApiContext(appNode, null, "prefetch_source");

        // The body is sent as the JSON text of data. Each callback counts the latch down after its
        // try/catch, so the wait also ends when handling throws.
        new AliNetworkBridgeExtension().httpRequest(appNode, null, url, headers, method, data.toString(), timeout, dataType, null, false, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject object) {
                try {
                    if (object != null) {
                        result.success = true;
                        // The bridge returns the body under "dataObj", and this step moves it to
                        // "data". For example, {"a":1,"dataObj":{...}} becomes
                        // {"a":1,"data":{...}} before it is stored as result.data.
                        JSONObject dataObj = (JSONObject) object.remove("dataObj");
                        object.put("data", dataObj);
                        result.data = object;
                    } else {
                        result.success = false;
                        // "-3" marks a callback that delivered no object.
                        result.errorCode = "-3";
                        result.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendJSONResponse(JSONObject object, boolean keepCallback) {
                try {
                    if (object != null) {
                        result.success = true;
                        JSONObject dataObj = (JSONObject) object.remove("dataObj");
                        object.put("data", dataObj);
                        result.data = object;
                    } else {
                        result.success = false;
                        result.errorCode = "-3";
                        result.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                try {
                    // Bridge errors pass their own numeric code, converted to text, and their
                    // message into the result.
                    if (response instanceof BridgeResponse.Error) {
                        result.success = false;
                        result.errorCode = String.valueOf(((BridgeResponse.Error) response).getErrorCode());
                        result.errorMsg = ((BridgeResponse.Error) response).getErrorMessage();
                    } else {
                        if (response != null && response.get() != null) {
                            JSONObject object = response.get();
                            result.success = true;
                            JSONObject dataObj = (JSONObject) object.remove("dataObj");
                            object.put("data", dataObj);
                            result.data = object;
                        } else {
                            result.success = false;
                            result.errorCode = "-3";
                            result.errorMsg = "data is null";
                        }
                    }

                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }
        }, fakeApiContext);
        try {
            // block until the callback fires or the request timeout elapses
            boolean await = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            // When the latch is not released within the timeout, the result reports "-1" /
            // "timeout".
            if (!await) {
                result.success = false;
                result.errorCode = "-1";
                result.errorMsg = "timeout";
            }
        } catch (InterruptedException e) {
            // An interrupted wait reports "-2" / "interrupt".
            RVLogger.e(TAG, e);
            result.success = false;
            result.errorCode = "-2";
            result.errorMsg = "interrupt";
        }
        return result;
    }

    @Override
    public String getCacheKey() {
        // The key covers url, headers, method, data and dataType but not timeout. Configs that
        // differ only in timeout therefore share a key.
        return TriverDataPrefetchUtils.generateHttpCacheKey(url, headers, method, data, dataType);
    }
}
