/* Stand-in for the member SDK's gateway service (outside SDK; sign-in): sends a request through the mtop gateway
 * stand-in (its target and version, the params as data) and reads the answer's "data" into the class given. */
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class RpcService {

    @SuppressWarnings("unchecked")
    public <T> void remoteBusiness(RpcRequest request, Class<T> returnClass, RpcRequestCallbackWithCode callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.target);
        mtopRequest.setVersion(request.version);
        mtopRequest.setNeedEcode(request.NEED_ECODE);
        mtopRequest.setNeedSession(request.NEED_SESSION);
        mtopRequest.setData(JSON.toJSONString(request.params));
        MtopResponse mtopResponse = new MtopBuilder(mtopRequest, null).syncRequest();
        RpcResponse response = new RpcResponse();
        if (mtopResponse == null) {
            response.message = "no answer";
            callback.onSystemError(response.message, response);
            return;
        }
        response.message = mtopResponse.getRetMsg();
        response.codeGroup = mtopResponse.getRetCode();
        if (!mtopResponse.isApiSuccess()) {
            callback.onError(response.message, response);
            return;
        }
        JSONObject body = mtopResponse.getBytedata() == null ? null : JSON.parseObject(new String(mtopResponse.getBytedata()));
        JSONObject data = body == null ? null : body.getJSONObject("data");
        response.returnValue = data == null ? null : data.toJavaObject(returnClass);
        callback.onSuccess(response);
    }
}
