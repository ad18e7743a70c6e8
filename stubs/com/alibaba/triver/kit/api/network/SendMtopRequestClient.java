/* Stand-in for the mini-app kit's SendMtopRequestClient (outside SDK): sends one gateway call for a mini app and
 * waits for it. On success the answer's data object comes back as JSON text; on failure the whole answer (with its
 * "ret") and its error code and message. */
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class SendMtopRequestClient {

    public static class CommonParam {
        public String api;
        public String v;
        public boolean needLogin;
        private final Map<String, String> dataMap = new HashMap<>();

        public void addData(String key, String value) {
            dataMap.put(key, value);
        }

        public Map<String, String> getDataMap() {
            return dataMap;
        }
    }

    public static class CommonResponse {
        public boolean success;
        public String data;
        public String errorCode;
        public String errorMsg;
    }

    public CommonResponse executeSync(App app, Page page, CommonParam param) {
        MtopRequest request = new MtopRequest();
        request.setApiName(param.api);
        request.setVersion(param.v);
        request.setNeedSession(param.needLogin);
        request.setData(JSON.toJSONString(param.getDataMap()));
        MtopResponse mtopResponse = new MtopBuilder(request, null).syncRequest();
        CommonResponse response = new CommonResponse();
        if (mtopResponse == null) {
            response.errorCode = "REQUEST_ERROR";
            response.errorMsg = "no answer";
            return response;
        }
        response.success = mtopResponse.isApiSuccess();
        if (response.success) {
            org.json.JSONObject data = mtopResponse.getDataJsonObject();
            response.data = data == null ? null : data.toString();
        } else {
            response.errorCode = mtopResponse.getRetCode();
            response.errorMsg = mtopResponse.getRetMsg();
            byte[] body = mtopResponse.getBytedata();
            response.data = body == null ? null : new String(body);
        }
        return response;
    }
}
