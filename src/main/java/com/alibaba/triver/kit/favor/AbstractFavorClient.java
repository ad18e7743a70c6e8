/*
 * Shared response handling for the favorite clients: each subclass sets its API name in its
 * constructor, while this base reads the boolean "result" inside the response's "data" object as
 * the success value and reports failures with a null payload.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbstractFavorClient extends AsyncRequestClient<RequestParams, Boolean, Boolean> {
    public AbstractFavorClient(RequestParams params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
    }

    @Override
    public Boolean configSuccessResponse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        String strData = new String(data);
        JSONObject rootObject = JSON.parseObject(strData);
        JSONObject object = rootObject.getJSONObject("data");
        if (object == null || object.isEmpty()) {
            return null;
        }

        // getBooleanValue gives false when "result" is absent, so false differs from the null
        // returned for an empty body or empty data.
        return object.getBooleanValue("result");
    }

    @Override
    public Boolean configFailureResponse(byte[] data) {
        return null;
    }
}
