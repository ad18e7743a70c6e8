/*
 * Sends the add-collect request and reports the outcome as an EtaoCollectEvent with isAdd true on
 * the EventCenter. The request registers itself as its own result handler and never parses the
 * response body.
 */
package com.taobao.etao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.EtaoCollectEvent;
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
    public EtaoDetailCollectResult decodeResult(SafeJSONObject safeJSONObject) {
        // The response is ignored; an empty result is returned only to satisfy the generic request
        // type.
        EtaoDetailCollectResult result = new EtaoDetailCollectResult();
        return result;
    }

    @Override
    public void result(RxMtopResponse<EtaoDetailCollectResult> rxMtopResponse) {
        EtaoCollectEvent event = new EtaoCollectEvent();
        event.isAdd = true;
        if (rxMtopResponse.isReqSuccess) {
            event.isReqSuccess = true;
        } else { /*失败*/
            // A failed request whose retCode equals "ALREADY_COLLECTION", ignoring case, is still
            // reported as a success.
            event.isReqSuccess = "ALREADY_COLLECTION".equalsIgnoreCase(rxMtopResponse.retCode);
        }

        EventCenter.getInstance().post(event);
    }
}
