/*
 * Sends the add-to-collection request and turns its response into an EtaoCollectEvent, with isAdd
 * set, posted on the shared EventCenter. The constructor registers this object as its own result
 * callback. decodeResult ignores the response data, and result() decides whether listeners see
 * success.
 */
package com.taobao.etao.detail.dao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.event.EtaoCollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailAddCollectDataModel extends RxMtopRequest<EtaoDetailCollectResult> implements RxMtopRequest.RxMtopResult<EtaoDetailCollectResult> {

    public EtaoDetailAddCollectDataModel() {
        setApiInfo(ApiInfo.API_ADD_COLLECT);
        setRxMtopResult(this);
    }

    
    @Override
    public EtaoDetailCollectResult decodeResult(SafeJSONObject mtopapiData) {
        return new EtaoDetailCollectResult();
    }

    @Override
    public void result(RxMtopResponse<EtaoDetailCollectResult> de) {
        EtaoCollectEvent event = new EtaoCollectEvent();
        event.isAdd = true;
        if(de.isReqSuccess) {
            event.isReqSuccess = true;
        } else {
            // A failed reply whose retCode equals ALREADY_COLLECTION, compared ignoring case, is
            // still reported to listeners as success.
            event.isReqSuccess = "ALREADY_COLLECTION".equalsIgnoreCase(de.retCode);
        }
        EventCenter.getInstance().post(event);
    }


}
