/*
 * Fetches service account information and turns the response into a GetServiceAccountResult: the
 * body is parsed as JSON, and the object at data.result is bound to the result type. Any parse or
 * binding exception is logged and becomes null. Failure responses always yield null, so listeners
 * get no payload on failure.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class GetServiceAccountInfoClient extends AsyncRequestClient<GetServiceAccountInfoParam, GetServiceAccountResult, GetServiceAccountResult> {
    private static final String TAG = "GetServiceAccountInfoCl";

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam params, CommonListener<GetServiceAccountResult, GetServiceAccountResult> listener) {
        super(params, listener);
    }


    @Override
    public GetServiceAccountResult configSuccessResponse(byte[] data) {
        try {
            if (data == null || data.length == 0) {
                return null;
            }
            String strData = new String(data);
            JSONObject rootObject = JSON.parseObject(strData);
            JSONObject object = rootObject.getJSONObject("data");
            if (object == null || object.isEmpty()) {
                return null;
            }
            // Both the data and the result level must be present and non-empty; for example
            // {"data":{"result":{}}} returns null.
            object = object.getJSONObject("result");
            if (object == null || object.isEmpty()) {
                return null;
            }


            return object.toJavaObject(GetServiceAccountResult.class);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        }
    }

    @Override
    public GetServiceAccountResult configFailureResponse(byte[] data) {
        return null;
    }
}
