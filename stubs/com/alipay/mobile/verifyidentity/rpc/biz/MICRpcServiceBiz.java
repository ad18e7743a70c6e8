/* Stand-in for the verify-identity SDK's RPC service (outside SDK, plain stand-in: verification): the verification
 * server is not part of this build, so every request is refused (verifySuccess false, code "VERIFY_UNAVAILABLE"). */
package com.alipay.mobile.verifyidentity.rpc.biz;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

public class MICRpcServiceBiz {

    public MICRpcResponse dispatch(MICRpcRequest request) throws RpcException {
        MICRpcResponse response = new MICRpcResponse();
        response.verifySuccess = false;
        response.verifyCode = "VERIFY_UNAVAILABLE";
        return response;
    }
}
