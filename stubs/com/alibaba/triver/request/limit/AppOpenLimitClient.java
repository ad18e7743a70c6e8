/* Stand-in for the mini-app kit's open-limit request (outside SDK): asks the gateway whether a mini app may be
 * opened now (mtop.taobao.miniapp.app.open.limit 1.0, the app id as "appId") and answers the body's "data" object
 * (errorCode "305" with errorMsg/errorInfo/errorSubInfo when the app is limited). */
package com.alibaba.triver.request.limit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;

import java.util.HashMap;
import java.util.Map;

public class AppOpenLimitClient extends SyncRequestClient<AppOpenLimitClient.AppOpenLimitParam, JSONObject, JSONObject> {

    @Override
    public JSONObject configSuccessResponse(byte[] response) {
        return dataOf(response);
    }

    @Override
    public JSONObject configFailureResponse(byte[] response) {
        return dataOf(response);
    }

    private static JSONObject dataOf(byte[] response) {
        if (response == null || response.length == 0) {
            return null;
        }
        JSONObject body = JSON.parseObject(new String(response));
        return body == null ? null : body.getJSONObject("data");
    }

    public static class AppOpenLimitParam extends RequestParams {
        private final String mAppId;
        private final Map<String, Object> mExtra;

        public AppOpenLimitParam(String appId, Map<String, Object> extra) {
            mAppId = appId;
            mExtra = extra;
            this.api = "mtop.taobao.miniapp.app.open.limit";
            this.version = "1.0";
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (mExtra != null) {
                map.putAll(mExtra);
            }
            map.put("appId", mAppId);
            return map;
        }
    }
}
