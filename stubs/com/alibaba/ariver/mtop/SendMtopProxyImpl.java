/* Stand-in for the mini-program container's SendMtopProxyImpl (outside SDK): sends a mini app's gateway call
 * through the mtop stand-in (mtopsdk.mtop.intf.Mtop) and gives back the answer's data, or its error. */
package com.alibaba.ariver.mtop;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class SendMtopProxyImpl implements IMtopProxy {

    public SendMtopResponse requestSync(App app, SendMtopParams params) {
        SendMtopResponse response = new SendMtopResponse();
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.needLogin);
        request.setData(JSON.toJSONString(params.getDataMap()));
        MtopResponse answer = Mtop.instance(RVProxy.get(RVEnvironmentService.class).getApplicationContext())
                .build(request, null).syncRequest();
        response.success = answer.isApiSuccess();
        response.data = answer.getBytedata();
        response.errorCode = answer.getRetCode();
        response.errorMsg = answer.getRetMsg();
        return response;
    }

    /** A call of the container itself: sent the same way, for no app. */
    @Override
    public SendMtopResponse requestInnerSync(SendMtopParams params) {
        return requestSync(null, params);
    }
}
