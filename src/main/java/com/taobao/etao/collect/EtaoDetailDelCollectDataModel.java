/*
 * Sends the delete-collect request and posts an EtaoCollectEvent with isAdd false on the
 * EventCenter. The request is its own result handler and never parses the response body.
 */
package com.taobao.etao.collect;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.EtaoCollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailDelCollectDataModel extends RxMtopRequest<EtaoDetailCollectResult> implements RxMtopRequest.RxMtopResult<EtaoDetailCollectResult> {
    public EtaoDetailDelCollectDataModel() {
        setApiInfo(ApiInfo.API_DEL_COLLECT);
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
        event.isAdd = false;
        if (rxMtopResponse.isReqSuccess) {
            event.isReqSuccess = true;
        } else { /*失败*/
            // A failure with a retCode of exactly "ALREADY_COLLECTION" still counts as a success.
            // Unlike in the add request, this check is case-sensitive.
            event.isReqSuccess = TextUtils.equals("ALREADY_COLLECTION", rxMtopResponse.retCode);
        }
        EventCenter.getInstance().post(event);
    }
}
