/*
 * Sends the check-collect request, decodes the response into an EtaoDetailCheckCollectResult, and
 * posts an EtaoCheckCollectEvent carrying it on the EventCenter; the request is its own result
 * handler.
 */
package com.taobao.etao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.EtaoCheckCollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailCheckCollectDataModel extends RxMtopRequest<EtaoDetailCheckCollectResult> implements RxMtopRequest.RxMtopResult<EtaoDetailCheckCollectResult> {
    public EtaoDetailCheckCollectDataModel() {
        setApiInfo(ApiInfo.API_CHECK_COLLECT);
        setRxMtopResult(this);
    }

    @Override
    public EtaoDetailCheckCollectResult decodeResult(SafeJSONObject safeJSONObject) {
        return new EtaoDetailCheckCollectResult(safeJSONObject);
    }

    @Override
    public void result(RxMtopResponse<EtaoDetailCheckCollectResult> rxMtopResponse) {
        EtaoCheckCollectEvent event = new EtaoCheckCollectEvent();
        if (rxMtopResponse.isReqSuccess) {
            event.isReqSuccess = true;
            // On failure the event is still posted, with isReqSuccess not set and
            // checkCollectResult left empty, so listeners must check isReqSuccess before reading
            // the result.
            event.checkCollectResult = rxMtopResponse.result;
        }
        EventCenter.getInstance().post(event);
    }
}
