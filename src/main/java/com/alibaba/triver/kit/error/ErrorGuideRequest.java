/*
 * Parses error-guide responses for the async request client: a success body becomes an
 * ErrorGuideRspData read from its "data" field, and a failure body returns that field as a raw
 * JSONObject.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class ErrorGuideRequest extends AsyncRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {
    public ErrorGuideRequest(ErrorGuideParams params, CommonListener<ErrorGuideRspData, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    public ErrorGuideRspData configSuccessResponse(byte[] data) {
        JSONObject parse = JSONObject.parseObject(new String(data));
        if (parse != null) {
            // getString returns the nested object as JSON text, which is then bound to
            // ErrorGuideRspData; a missing "data" field yields null.
            String dataJson = parse.getString("data");
            return JSONObject.parseObject(dataJson, ErrorGuideRspData.class);
        }
        return null;
    }

    @Override
    public JSONObject configFailureResponse(byte[] data) {
        JSONObject parse = JSONObject.parseObject(new String(data));
        if (parse != null) {
            return parse.getJSONObject("data");
        }
        return null;
    }
}
