/*
 * Prefetches data for a mini-program with an MTOP call described by a JSON config. init reads the
 * fields only when api and v are non-empty; v defaults to "1.0". interceptPrefetch rejects the
 * prefetch when the config is incomplete, the user is not logged in, or placeholders are unfilled.
 * doPrefetch sends the call through the MTOP bridge and blocks on a latch until a callback fills
 * the shared result or the timeout passes. A response counts as success only when its "success"
 * field is true, and the full response object is stored unchanged.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverMtopPrefetcher extends AbstractDataPrefetcher {

    private static final String TAG = "TDataPrefetch.Mtop";
    private String api;
    private String v;
    private Boolean needLogin;
    /**
     * Defaults to 0 when the value is missing or does not parse.
     */
    private int secType;
    private JSONObject data;
    /**
     * Value is in milliseconds and serves as both the request timeout and the latch wait. It stays
     * 0 if init skipped the field block, but interceptPrefetch then rejects the prefetch, because
     * api is empty.
     */
    private int timeout;
    private JSONObject extHeaders;
    private JSONObject extQuerys;
    private String ttid;
    private String pageUrl;
    private String xUa;
    private String mpHost;
    private String accountSite;
    private String method;
    private String dataType;

    @Override
    public void init(JSONObject params, AppNode appNode, AppModel appModel, @Nullable Bundle startParams) {
        super.init(params, appNode, appModel, startParams);
        if (params != null) {
            this.api = params.getString("api");
            // Because v defaults to "1.0", the check below only skips the field block when api is
            // missing or v is configured as an empty string.
            this.v = params.getString("v") == null ? "1.0" : params.getString("v");
            if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(v)) {
                // A missing needLogin is treated as false.
                this.needLogin = params.getBoolean("needLogin") == null ? false : params.getBoolean("needLogin");
                this.data = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("data"), startParams, appModel, appNode);
                this.method = params.getString("method") == null ? "GET" : params.getString("method");
                // When no dataType is given, "originaljson" is used.
                this.dataType = params.getString("dataType") == null ? "originaljson" : params.getString("dataType");
                String secTypeStr = params.getString("secType") == null ? "0" : params.getString("secType");
                try {
                    this.secType = Integer.parseInt(secTypeStr);
                } catch (Exception e) {
                    // Parse failures reset secType to 0 instead of leaving the earlier value.
                    this.secType = 0;
                    RVLogger.e(TAG, e);
                }
                // A missing timeout becomes "20000". An unparsable one, such as "abc", is reset to
                // 20000 in the catch.
                String timeoutStr = params.getString("timeout") == null ? "20000" : params.getString("timeout");
                try {
                    this.timeout = Integer.parseInt(timeoutStr);
                } catch (Exception e) {
                    this.timeout = 20000;
                    RVLogger.e(TAG, e);
                }
                // Extra headers and query values get the same placeholder filling as data, from
                // the "ext_headers" and "ext_querys" keys.
                this.extHeaders = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("ext_headers"), startParams, appModel, appNode);
                this.extQuerys = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("ext_querys"), startParams, appModel, appNode);
                this.ttid = params.getString("ttid");
                this.pageUrl = params.getString("pageUrl");
                // The config key for this field is "x-ua".
                this.xUa = params.getString("x-ua");
                this.mpHost = params.getString("mpHost");
                this.accountSite = params.getString("accountSite");
            }
        }
    }

    @Override
    public boolean interceptPrefetch() {
        // Both api and v must be non-empty; otherwise the prefetch is intercepted before any other
        // check.
        if (TextUtils.isEmpty(this.api) || TextUtils.isEmpty(this.v)) {
            RVLogger.d(TAG, "interceptPrefetch with api or v is null，api =  " + this.api + " v=" + this.v);
            return true;
        }
        // The account service is asked about login for this app node. A logged-out user blocks the
        // prefetch whatever needLogin says.
        boolean isLogin = RVProxy.get(RVAccountService.class).isLogin(appNode);
        if (!isLogin) {
            RVLogger.d(TAG, "interceptPrefetch with not login");
            return true;
        }
        // data, extHeaders and extQuerys are each checked in turn, and the first unfilled
        // placeholder stops the prefetch.
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + data);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(extHeaders)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : extHeaders = " + extHeaders);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(extQuerys)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : extQuerys = " + extQuerys);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        final TriverDataPrefetchResult result = new TriverDataPrefetchResult();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DefaultApiContext fakeApiContext = new DefaultApiContext(appNode, null, "prefetch_source");

        // All config fields are passed positionally, together with the bridge context and the app
        // model. Each callback counts the latch down after its try/catch, so the wait also ends
        // when handling throws.
        new MtopBridgeExtention().sendMtopImpl(api, v, needLogin, null, method, dataType, secType, data, extHeaders, extQuerys, timeout, ttid, pageUrl, xUa, mpHost, accountSite, appNode, fakeApiContext, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject object) {
                try {
                    // A reply such as {"success":false,"errorCode":"E1"} yields errorCode "E1". A
                    // reply without errorCode or errorMessage yields "-3" and "data is null ".
                    if (object != null && object.containsKey("success") && object.getBoolean("success")) {
                        result.success = true;
                        result.data = object;
                    } else {
                        result.success = false;
                        result.errorCode = object != null && object.getString("errorCode") != null ? object.getString("errorCode") : "-3";
                        result.errorMsg = object != null && object.getString("errorMessage") != null ? object.getString("errorMessage") : "data is null ";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendJSONResponse(JSONObject object, boolean keepCallback) {
                try {
                    if (object != null && object.containsKey("success") && object.getBoolean("success")) {
                        result.success = true;
                        result.data = object;
                    } else {
                        result.success = false;
                        result.errorCode = object != null && object.getString("errorCode") != null ? object.getString("errorCode") : "-3";
                        result.errorMsg = object != null && object.getString("errorMessage") != null ? object.getString("errorMessage") : "data is null ";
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
                        // A non-error response is then judged by the same "success" rule as the
                        // JSON callbacks. An empty response gives "-3".
                        if (response != null && response.get() != null) {
                            JSONObject object = response.get();
                            if (object != null && object.containsKey("success") && object.getBoolean("success")) {
                                result.success = true;
                                result.data = object;
                            } else {
                                result.success = false;
                                result.errorCode = object != null && object.getString("errorCode") != null ? object.getString("errorCode") : "-3";
                                result.errorMsg = object != null && object.getString("errorMessage") != null ? object.getString("errorMessage") : "data is null ";
                            }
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
        }, appModel);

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
        // The key covers api, v, data, extHeaders and extQuerys only. Calls that differ just in
        // method, dataType, secType or timeout share a key.
        return TriverDataPrefetchUtils.generateMtopCacheKey(api, v, data, extHeaders, extQuerys);
    }

}
