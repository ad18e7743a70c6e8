/* Stand-in for the mini-program container's MobilegwInvokeService (outside SDK): asks the wallet gateway which JS
 * APIs a mini app may call. */
package com.alibaba.ariver.common.service.rpc.api;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;

public interface MobilegwInvokeService extends Proxiable {

    JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel requestModel);
}
