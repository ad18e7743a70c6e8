/* Stand-in for the mini-app kit's gateway client (outside SDK): sends the params' api, version and data (toMap as
 * JSON) through the mtop gateway and parses the answer's body with the subclass's configSuccessResponse /
 * configFailureResponse. */
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public abstract class SyncRequestClient<P extends RequestParams, T, E> {

    private static final String TAG = "AriverTriver:RequestClient";

    public abstract T configSuccessResponse(byte[] response);

    public abstract E configFailureResponse(byte[] response);

    /** Sends the call and waits for its answer. */
    public CommonResponse<T, E> execute(P params) {
        CommonResponse<T, E> response = new CommonResponse<>();
        MtopResponse mtopResponse = request(params);
        if (mtopResponse == null) {
            response.success = false;
            response.errorCode = "REQUEST_ERROR";
            response.errorMsg = "no answer";
            return response;
        }
        if (mtopResponse.isApiSuccess()) {
            response.success = true;
            response.successData = configSuccessResponse(mtopResponse.getBytedata());
        } else {
            response.success = false;
            response.errorCode = mtopResponse.getRetCode();
            response.errorMsg = mtopResponse.getRetMsg();
        }
        return response;
    }

    protected MtopResponse request(P params) {
        if (params == null) {
            return null;
        }
        try {
            MtopRequest request = new MtopRequest();
            request.setApiName(params.api);
            request.setVersion(params.version);
            request.setNeedEcode(params.needEncode);
            request.setNeedSession(params.needLogin);
            Map<String, Object> data = params.toMap();
            request.setData(data == null ? "{}" : JSON.toJSONString(data));
            return new MtopBuilder(request, null).syncRequest();
        } catch (Throwable e) {
            RVLogger.e(TAG, "request " + params.api + " error", e);
            return null;
        }
    }
}
