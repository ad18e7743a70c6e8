/*
 * Sends the remove-from-collection request and posts an EtaoCollectEvent with isAdd false. It
 * works like the add model: it is its own result callback, and decodeResult discards the response
 * body.
 */
package com.taobao.etao.detail.dao.collect;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.event.EtaoCollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailDelCollectDataModel extends RxMtopRequest<EtaoDetailCollectResult>
    implements
        RxMtopRequest.RxMtopResult<EtaoDetailCollectResult> {

    public EtaoDetailDelCollectDataModel() {
        setApiInfo(ApiInfo.API_DEL_COLLECT);
        setRxMtopResult(this);
    }

    @Override
    public EtaoDetailCollectResult decodeResult(SafeJSONObject mtopapiData) {
        return new EtaoDetailCollectResult();
    }

    @Override
    public void result(RxMtopResponse<EtaoDetailCollectResult> de) {
        EtaoCollectEvent event = new EtaoCollectEvent();
        event.isAdd = false;
        if (de.isReqSuccess) {
            event.isReqSuccess = true;
        } else {
            // On failure, success is still reported when retCode exactly equals
            // ALREADY_COLLECTION. Unlike the add model, this comparison is case-sensitive, and
            // TextUtils.equals treats a null retCode as no match.
            event.isReqSuccess = TextUtils.equals("ALREADY_COLLECTION", de.retCode);
        }
        EventCenter.getInstance().post(event);
    }

}
