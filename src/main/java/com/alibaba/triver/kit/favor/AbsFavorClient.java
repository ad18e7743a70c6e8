/*
 * An abstract asynchronous client for requests built from a FavorOptParam, turning the server's
 * reply into a Boolean for its CommonListener. Subclasses inherit both response parsers unchanged.
 * A success body yields its data.result flag, and a failure body always yields null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbsFavorClient extends AsyncRequestClient<FavorOptParam, Boolean, Boolean> {
    public AbsFavorClient(FavorOptParam request, CommonListener<Boolean, Boolean> listener) {
        super(request, listener);
    }

    @Override
    public Boolean configSuccessResponse(byte[] successResponse) {
        // reads data.result from the response body
        Boolean result = null;
        if (successResponse != null && successResponse.length != 0) {
            // The bytes are decoded with the platform's default charset before being parsed as a
            // JSON object.
            JSONObject responseJSON = JSON.parseObject(new String(successResponse));
            JSONObject data = responseJSON.getJSONObject("data");
            if (data != null && !data.isEmpty()) {
                // getBooleanValue gives false when "result" is absent, so {"data":{"x":1}} yields
                // false. Only an empty body or an empty or missing "data" leaves null.
                result = data.getBooleanValue("result");
            }
        }
        return result;
    }

    @Override
    public Boolean configFailureResponse(byte[] errorResponse) {
        // The error body is ignored, so the listener's failure path always receives null.
        return null;
    }

}
