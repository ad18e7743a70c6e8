/*
 * Sends a JS API invoke request over the mobile gateway RPC. The request model is converted to the
 * RPC bean and sent through the facade proxy obtained from RVRpcProxy, and the reply is converted
 * back to a result model.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import androidx.annotation.Keep;

import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.rpc.biz.MobilegwInvokeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;

/**
 * @see com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService
 */
@Keep
public class MobilegwInvokeServiceImpl implements MobilegwInvokeService {

    @Override
    public JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel requestModel) {
        // A new facade proxy is fetched on every call, with no per-app RPC config, unlike the
        // auth-code service.
        return RpcBeanConverter.fromPB(
            RVProxy.get(RVRpcProxy.class).getRpcProxy(MobilegwInvokeFacade.class).jsApiInvoke(
                RpcBeanConverter.fromModel(requestModel)));
    }
}
