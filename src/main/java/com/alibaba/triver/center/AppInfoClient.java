/*
 * Fetches app info for a batch of apps in one synchronous gateway call. requestAppInfo wraps
 * AppRequestParams in an AppInfoRequestParam and sends it with the inherited execute. The two
 * config methods turn the raw body into a TriverAppModel list on success, or a JSONObject on
 * failure.
 */
package com.alibaba.triver.center;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.request.appinfo.TriverAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the app info of the apps that AppRequestParams names (the main app first) through the gateway. The
 * answer's data holds them in "result", one AppModel each with its success flag and error texts. Answers null
 * when the call fails.
 */
public class AppInfoClient extends SyncRequestClient<AppInfoClient.AppInfoRequestParam, List<TriverAppModel>, JSONObject> {

    public static final String API = "mtop.taobao.miniapp.appinfo.get";

    public List<TriverAppModel> requestAppInfo(AppRequestParams params) {
        CommonResponse<List<TriverAppModel>, JSONObject> response = execute(new AppInfoRequestParam(params));
        // Null means the call failed, while an empty list means it succeeded with nothing to read,
        // so callers can tell the two apart.
        return response.success ? response.successData : null;
    }

    @Override
    public List<TriverAppModel> configSuccessResponse(byte[] bytes) {
        List<TriverAppModel> models = new ArrayList<>();
        if (bytes == null || bytes.length == 0) {
            return models;
        }
        // The body is decoded with the platform default charset. A missing data object gives an
        // empty list rather than an error.
        JSONObject data = JSON.parseObject(new String(bytes)).getJSONObject("data");
        JSONArray results = data == null ? null : data.getJSONArray("result");
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                // Each entry is turned back into text and parsed again so that fastjson binds it
                // to TriverAppModel's fields.
                models.add(JSON.parseObject(results.getJSONObject(i).toJSONString(), TriverAppModel.class));
            }
        }
        return models;
    }

    @Override
    public JSONObject configFailureResponse(byte[] bytes) {
        // The whole failure body is kept as parsed JSON, and an empty body gives null.
        return bytes == null || bytes.length == 0 ? null : JSON.parseObject(new String(bytes));
    }

    public static class AppInfoRequestParam extends RequestParams {

        private final AppRequestParams params;

        public AppInfoRequestParam(AppRequestParams params) {
            this.params = params;
            this.api = API;
            this.version = "1.0";
            this.needLogin = params.needLogin;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // All requests travel as one JSON string under the single key requests.
            map.put("requests", params.getRequests().toJSONString());
            return map;
        }
    }
}
