/*
 * Runs one gateway request for a mini app on the calling thread and ends by answering the bridge
 * callback. sendMtop turns null numbers into 0 and reads the app's model. sendMtopImpl then checks
 * api and v and builds the MtopRequest. It merges the app headers from MtopHeadUtils with the
 * page's extHeaders, adds the query parameters and the timeout, and blocks on syncRequest. The
 * answer's JSON body is copied into the result, and the success and error fields are then set from
 * the response.
 */
package com.alibaba.ariver.jsapi.mtop;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * A mini app's gateway call (my.sendMtop): the api, version and data go out with the app's
 * headers and the page's extra headers; the answer (api, v, ret, data) comes back with
 * success true, or success false with its error code and message.
 */
public class MtopBridgeExtention implements BridgeExtension {

    public void sendMtop(String api, String v, Boolean needLogin, String sessionOption, String method, String dataType,
                         Integer secType, JSONObject data, JSONObject extHeaders, JSONObject extQuerys, Integer timeout,
                         String ttid, String pageUrl, String xUa, String mpHost, String accountSite, App app,
                         ApiContext apiContext, BridgeCallback callback) {
        // A null app gives a null model, and genMtopHead then adds no app headers. A null timeout
        // becomes 0, which leaves the socket timeout unset.
        sendMtopImpl(api, v, needLogin, sessionOption, method, dataType, secType == null ? 0 : secType, data, extHeaders,
                extQuerys, timeout == null ? 0 : timeout, ttid, pageUrl, xUa, mpHost, accountSite, app, apiContext, callback,
                app == null ? null : app.getData(AppModel.class));
    }

    public void sendMtopImpl(String api, String v, Boolean needLogin, String sessionOption, String method,
                             String dataType, int secType, JSONObject data, JSONObject extHeaders, JSONObject extQuerys,
                             int timeout, String ttid, String pageUrl, String xUa, String mpHost, String accountSite,
                             App app, ApiContext apiContext, BridgeCallback callback, AppModel appModel) {
        // The answer goes out with errorCode "2" and no request is made.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(v)) {
            JSONObject error = new JSONObject();
            error.put("success", false);
            error.put("errorCode", "2");
            error.put("errorMessage", "api or v is empty");
            callback.sendJSONResponse(error);
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(v);
        request.setNeedSession(needLogin != null && needLogin);
        // A null data is sent as the empty JSON object "{}".
        request.setData(data == null ? "{}" : data.toJSONString());
        Map<String, String> headers = new HashMap<>();
        headers.putAll(MtopHeadUtils.genMtopHead(app, appModel, apiContext));
        // Snapshot of the app headers only, so page headers are checked against these and not
        // against each other. For example, a page header "X-Mini-AppKey" is dropped when the app
        // produced "x-mini-appkey".
        Map<String, String> appHeaders = new HashMap<>(headers);
        if (extHeaders != null) {
            for (String key : extHeaders.keySet()) {
                if (!hasHeader(appHeaders, key)) {
                    headers.put(key, extHeaders.getString(key));
                }
            }
        }
        MtopBuilder builder = new MtopBuilder(request, ttid).headers(headers)
                .reqMethod("POST".equalsIgnoreCase(method) ? MethodEnum.POST : MethodEnum.GET);
        if (extQuerys != null) {
            for (String key : extQuerys.keySet()) {
                builder.addHttpQueryParameter(key, extQuerys.getString(key));
            }
        }
        if (timeout > 0) {
            builder.setSocketTimeoutMilliSecond(timeout);
        }
        // Blocks the calling thread until the gateway answers.
        MtopResponse response = builder.syncRequest();
        JSONObject result = new JSONObject();
        byte[] body = response == null ? null : response.getBytedata();
        if (body != null && body.length > 0) {
            try {
                // The body is decoded with the platform's default charset. A body that is not JSON
                // is only logged, and the result then holds just the success and error fields.
                JSONObject answer = JSON.parseObject(new String(body));
                if (answer != null) {
                    result.putAll(answer);
                }
            } catch (Exception e) {
                RVLogger.e("MtopBridgeExtention", "answer of " + api + " is not JSON", e);
            }
        }
        // Set after the body is copied, so these keys overwrite same-named fields of the answer.
        if (response != null && response.isApiSuccess()) {
            result.put("success", true);
        } else {
            result.put("success", false);
            // A missing response gives errorCode "-1" and errorMessage "no answer".
            result.put("errorCode", response == null ? "-1" : response.getRetCode());
            result.put("errorMessage", response == null ? "no answer" : response.getRetMsg());
        }
        callback.sendJSONResponse(result);
    }

    /**
     * Case-insensitive linear scan of the header names; null names never match.
     */
    private static boolean hasHeader(Map<String, String> headers, String key) {
        for (String name : headers.keySet()) {
            if (name != null && name.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        // No Permission object is given for this extension.
        return null;
    }
}
