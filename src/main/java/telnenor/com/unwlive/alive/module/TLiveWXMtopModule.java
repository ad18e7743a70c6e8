/*
 * Lets Weex script make network API calls through the SDK's network adapter, via two JS methods
 * that differ mainly in how they report back. Both turn script-supplied JSON into a NetRequest
 * with buildNetRequest, which fills a default for most missing keys, then hand it to the adapter
 * with a listener that converts the NetResponse into a fastjson object. send takes a JSON string
 * and one callback whose payload nests response fields under data and marks the outcome with
 * result WX_SUCCESS or WX_FAILED. request takes a parsed object and sends a flat payload to
 * separate success and error callbacks.
 */
package telnenor.com.unwlive.alive.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TLiveWXMtopModule extends WXModule implements Destroyable {
    /**
     * Log tag for every message this module writes through the adapter's TLog logger.
     */
    public static final String TAG = "TLiveWXMtopModule";

    @JSMethod
    public void send(String params, final JSCallback callback) {
        NetRequest netRequest = buildNetRequest(params);
        // Empty params, text that parses to null, or a build that threw end the call here with
        // only a debug log; the callback is not invoked.
        if (netRequest == null) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " network request is null");
            return;
        }
        // Each of the listener's three branches returns early without calling back when the
        // response is null.
        TLiveAdapter.getInstance().getNetworkAdapter().request(netRequest, new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse response, NetBaseOutDo netBaseOutDo, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                try {
                    JSONObject requestObject = new JSONObject();
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("v", response.getV());
                    dataObject.put("api", response.getApi());
                    dataObject.put("code", response.getResponseCode());
                    // ret is a one-element list joining code and message with "::", e.g. retCode
                    // SUCCESS and retMsg ok give ["SUCCESS::ok"]; the top-level ret set below
                    // holds the same text as a plain string.
                    dataObject.put("ret", Arrays.asList(response.getRetCode() + "::" + response.getRetMsg()));
                    if (response.getDataJsonObject() != null) {
                        // The response data is re-parsed from its string form into a fastjson
                        // JSONObject; if that text is not a JSON object, parsing throws, the catch
                        // below handles it and no callback happens.
                        JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        dataObject.put("data", jsonObject);
                    }
                    requestObject.put("data", dataObject);

                    // Only isApiSuccess picks between WX_SUCCESS and WX_FAILED; ret gets the same
                    // value in both branches.
                    if (response.isApiSuccess()) {
                        requestObject.put("result", "WX_SUCCESS");
                        requestObject.put("ret", response.getRetCode() + "::" + response.getRetMsg());
                    } else {
                        requestObject.put("ret", response.getRetCode() + "::" + response.getRetMsg());
                        requestObject.put("result", "WX_FAILED");
                    }

                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(requestObject));
                    if (callback != null) {
                        callback.invoke(requestObject);
                    }
                } catch (Exception e) {
                    // Any failure while building the payload is printed and swallowed, so the
                    // callback is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, NetResponse response, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject requestObject = new JSONObject();

                JSONObject dataObject = new JSONObject();
                // Unlike onSuccess, only the response metadata is sent here; the response data is
                // left out.
                dataObject.put("v", response.getV());
                dataObject.put("api", response.getApi());
                dataObject.put("code", response.getResponseCode());
                dataObject.put("ret", Arrays.asList(response.getRetCode() + "::" + response.getRetMsg()));

                // The callback receives result WX_FAILED with the response details under data.
                requestObject.put("data", dataObject);
                requestObject.put("result", "WX_FAILED");
                if(callback!=null){
                    callback.invoke(requestObject);
                }
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(requestObject));

            }

            @Override
            public void onSystemError(int i, NetResponse response, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject requestObject = new JSONObject();

                // A system error reports only result WX_FAILED, with no data or ret, and writes no
                // log line.
                requestObject.put("result", "WX_FAILED");
                if(callback!=null){
                    callback.invoke(requestObject);
                }
            }
        });
    }

    private NetRequest buildNetRequest(String params) {
        // Returns null for null or empty text and when fastjson parses the text to null; malformed
        // JSON makes parseObject throw, and that exception leaves send uncaught.
        if (!TextUtils.isEmpty(params)) {
            JSONObject json = JSON.parseObject(params);
            if (json != null) {
                return buildNetRequest(json);
            }
        }
        return null;
    }

    /**
     * Maps script keys onto a NetRequest, using a default for a missing key except api. Any
     * exception inside, such as a present key with a null value where an int is unboxed, discards
     * the partial request and returns null.
     */
    private NetRequest buildNetRequest(JSONObject param) {
        NetRequest request = new NetRequest();

        try {
            // api has no default; when the key is missing the name is set to null instead of
            // failing.
            request.setApiName(param.getString("api"));

            // Version defaults to "*" when v is absent; a v key with a null value still sets null.
            String version = "*";
            if (param.containsKey("v")) {
                version = param.getString("v");
            }
            request.setVersion(version);

            String method = param.getString("type");
            // A type of GET or POST, in any letter case, wins; otherwise a Boolean post key
            // decides, and anything else, e.g. post given as the string "true", means not POST.
            if ("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)) {
                request.setPost(("POST".equalsIgnoreCase(method)));
            } else {
                Object postObj = param.get("post");
                if (postObj instanceof Boolean) {
                    request.setPost((Boolean) postObj);
                } else {
                    request.setPost(false);
                }
            }
            String dataType = "originaljson";
            if (param.containsKey("dataType")) {
                dataType = param.getString("dataType");
            }
            request.setDataType(dataType);

            // The three keys are checked in priority order and only the first present one counts,
            // so {needLogin:false, ecode:1} yields false. For ecode, any non-zero integer turns
            // the flag on.
            boolean needEncode = false;
            if (param.containsKey("needLogin")) {
                needEncode = param.getBoolean("needLogin");
            } else if (param.containsKey("loginRequest")) {
                needEncode = param.getBoolean("loginRequest");
            } else if (param.containsKey("ecode")) {
                int value = param.getInteger("ecode");
                if (value != 0) {
                    needEncode = true;
                }
            }
            request.setNeedEcode(needEncode);

            // secType takes priority over isSec; the chosen flag goes to setUseWua.
            boolean sec = false;
            if (param.containsKey("secType")) {
                sec = param.getBoolean("secType");
            } else if(param.containsKey("isSec")) {
                sec = param.getBoolean("isSec");
            }
            request.setUseWua(sec);

            if (param.containsKey("ttid")) {
                request.setTtid(param.getString("ttid"));
            }
            // timeout defaults to 500 and is passed to setTimer unchanged.
            int timer = 500;
            if (param.containsKey("timeout")) {
                timer = param.getInteger("timeout");
            }
            request.setTimer(timer);

            if (param.containsKey("sessionOption")) {
                request.setSessionOption(param.getString("sessionOption"));
            } else {
                // Used when the caller names no session option.
                request.setSessionOption("AutoLoginAndManualLogin");
            }

            // data is preferred over param when it yields a JSONObject, so {data:{a:1},
            // param:{b:2}} sends only a.
            String paramName = "param";
            if (param.getJSONObject("data") != null) {
                paramName = "data";
            }
            JSONObject dataJson = param.getJSONObject(paramName);
            if (dataJson != null) {
                Set<String> keys = dataJson.keySet();
                Map<String, String> dataParams = new HashMap<>();
                if (keys != null) {
                    for (String key : keys) {
                        // Each value is converted with getString, so numbers and nested objects
                        // reach the request as text, e.g. 1 becomes "1".
                        dataParams.put(key, dataJson.getString(key));
                    }
                }
                request.setDataParams(dataParams);
            }
            try {
                // setData receives the flattened map as one JSON string, e.g. {"a":"1"}; a
                // serialization failure is printed and the request still proceeds without it.
                if (request.dataParams != null) {
                    request.setData(JSON.toJSONString(request.dataParams));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Extra headers get the same string conversion as the data map and are set only when
            // ext_headers is an object.
            JSONObject headerJson = param.getJSONObject("ext_headers");
            if (headerJson != null) {
                Set<String> keys = headerJson.keySet();
                Map<String, String> headerParams = new HashMap<>();
                if (keys != null) {
                    for (String key : keys) {
                        headerParams.put(key, headerJson.getString(key));
                    }
                }
                request.setRequestHeaders(headerParams);
            }

        } catch (Exception e) {
            request = null;
        }
        return request;
    }

    @JSMethod
    public void request(JSONObject param, final JSCallback successCallback, final JSCallback errorCallback) {
        NetRequest netRequest = buildNetRequest(param);
        TLiveAdapter.getInstance().getNetworkAdapter().request(netRequest, new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse response, NetBaseOutDo netBaseOutDo, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                try {
                    // The payload is flat: v, api, the ret list and data sit at the top level,
                    // with no code field and no result key on success.
                    JSONObject requestObject = new JSONObject();
                    requestObject.put("v", response.getV());
                    requestObject.put("api", response.getApi());
                    requestObject.put("ret", Arrays.asList(response.getRetCode() + "::" + response.getRetMsg()));
                    if (response.getDataJsonObject() != null) {
                        JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        requestObject.put("data", jsonObject);
                    }

                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(requestObject));

                    if (response.isApiSuccess()) {
                        if (successCallback != null) {
                            successCallback.invoke(requestObject);
                        }
                    } else {
                        if (errorCallback != null) {
                            // On API failure the error callback gets result set to the raw
                            // retCode, not WX_FAILED.
                            requestObject.put("result", response.getRetCode());
                            errorCallback.invoke(requestObject);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, NetResponse response, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                // Network errors build the same flat payload as onSuccess, including data when
                // present, and go to the error callback with result set to retCode.
                JSONObject requestObject = new JSONObject();
                requestObject.put("v", response.getV());
                requestObject.put("api", response.getApi());
                requestObject.put("ret", Arrays.asList(response.getRetCode() + "::" + response.getRetMsg()));

                if (response.getDataJsonObject() != null) {
                    JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                    requestObject.put("data", jsonObject);
                }

                if (errorCallback != null) {
                    requestObject.put("result", response.getRetCode());
                    errorCallback.invoke(requestObject);
                }
            }

            @Override
            public void onSystemError(int i, NetResponse response, Object o) {
                if (response == null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                // System errors are handled the same way as onError, so script cannot tell the two
                // apart from the payload.
                JSONObject requestObject = new JSONObject();
                requestObject.put("v", response.getV());
                requestObject.put("api", response.getApi());
                requestObject.put("ret", Arrays.asList(response.getRetCode() + "::" + response.getRetMsg()));

                if (response.getDataJsonObject() != null) {
                    JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                    requestObject.put("data", jsonObject);
                }
                if (errorCallback != null) {
                    requestObject.put("result", response.getRetCode());
                    errorCallback.invoke(requestObject);
                }
            }
        });
    }

    /**
     * The module holds no instance fields, so there is nothing to release here.
     */
    @Override
    public void destroy() {

    }
}
