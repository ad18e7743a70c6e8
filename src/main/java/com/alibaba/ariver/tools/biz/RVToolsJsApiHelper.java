/*
 * Static helpers that classify a native JS API call by its source and name and build a key for it.
 * generateUniqueJsApiName appends the target found by parseUrlIfIsNetWorkJsApi to the API name, so
 * calls to one network API with different targets get distinct names.
 */
package com.alibaba.ariver.tools.biz;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsJsApiHelper {

    public static transient volatile IpChange $ipChange;

    public static boolean callFromWorker(NativeCallContext context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("callFromWorker.(Lcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;)Z", new Object[]{context})).booleanValue();
        }
        // True only when the source is exactly "fromWorker"; a null source gives false.
        return "fromWorker".equals(context.getSource());
    }

    public static String generateUniqueJsApiName(NativeCallContext context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("generateUniqueJsApiName.(Lcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;)Ljava/lang/String;", new Object[]{context});
        }
        String jsApiName = context.getName();
        // Example: a "request" call whose url param is "x" yields "request_x"; a non-network API,
        // or a network call with no target param, keeps its bare name.
        String url = parseUrlIfIsNetWorkJsApi(jsApiName, context.getParams());
        if (!TextUtils.isEmpty(url)) {
            jsApiName += "_" + url;
        }
        return jsApiName;
    }

    public static boolean isHttpJsApi(NativeCallContext context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isHttpJsApi.(Lcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;)Z", new Object[]{context})).booleanValue();
        }
        String jsApiName = context.getName();
        // The name match ignores case, so "HttpRequest" also counts.
        return "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
    }

    public static String parseUrlIfIsNetWorkJsApi(String jsApi, JSONObject params) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("parseUrlIfIsNetWorkJsApi.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{jsApi, params});
        }
        // Stays null for any other API name or when the chosen key is absent; params is only read
        // for the three network kinds, so it must be non-null for those.
        String result = null;
        boolean isHttpJsApi = "httpRequest".equalsIgnoreCase(jsApi) || "request".equalsIgnoreCase(jsApi);
        boolean isMtopJsApi = "sendMtop".equalsIgnoreCase(jsApi) || "mtop".equalsIgnoreCase(jsApi);
        boolean isRpcJsApi = "rpc".equalsIgnoreCase(jsApi);
        // The field naming the target depends on the kind: url for HTTP, apiName for mtop,
        // operationType for rpc.
        if (isHttpJsApi) {
            result = params.getString("url");
        } else if (isMtopJsApi) {
            result = params.getString("apiName");
        } else if (isRpcJsApi) {
            result = params.getString("operationType");
        }

        return result;
    }

    private RVToolsJsApiHelper() {

    }
}
