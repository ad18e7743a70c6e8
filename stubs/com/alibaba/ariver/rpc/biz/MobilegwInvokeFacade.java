/* Stand-in for the wallet gateway's MobilegwInvokeFacade (outside SDK): asks which JS APIs a mini app may call. */
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.kernel.common.rpc.OperationType;

public interface MobilegwInvokeFacade {

    @OperationType("alipay.mobilegw.jsapi.invoke")
    JsApiInvokeResultPB jsApiInvoke(JsApiInvokeRequestPB request);
}
