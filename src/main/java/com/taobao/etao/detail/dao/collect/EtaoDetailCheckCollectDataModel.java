/*
 * Asks the server whether an item is collected and posts an EtaoCheckCollectEvent with the
 * outcome. The constructor makes this object its own result callback. decodeResult wraps the
 * payload in EtaoDetailCheckCollectResult, and result() copies it onto the event.
 */
package com.taobao.etao.detail.dao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.event.EtaoCheckCollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailCheckCollectDataModel extends RxMtopRequest<EtaoDetailCheckCollectResult> implements RxMtopRequest.RxMtopResult<EtaoDetailCheckCollectResult>{

    public EtaoDetailCheckCollectDataModel() {
        setApiInfo(ApiInfo.API_CHECK_COLLECT);
        setRxMtopResult(this);
    }
    
    @Override
    public void result(RxMtopResponse<EtaoDetailCheckCollectResult> de) {
        EtaoCheckCollectEvent event = new EtaoCheckCollectEvent();
        // On failure the event is still posted, but isReqSuccess and checkCollectResult are left
        // unset, so listeners must check the flag before reading the result.
        if(de.isReqSuccess) {
            event.isReqSuccess = true;
            event.checkCollectResult = de.result;
        }
        EventCenter.getInstance().post(event);
    }

    @Override
    public EtaoDetailCheckCollectResult decodeResult(SafeJSONObject mtopapiData) {
        return new EtaoDetailCheckCollectResult(mtopapiData);
    }

}
