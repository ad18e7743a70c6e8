/*
 * Request for similar items. The constructor binds the API and registers the object as its own
 * result handler, decodeResult wraps the JSON in EtaoDetailSimilarResult, and result posts an
 * EtaoDetailSimilarEvent on the EventCenter for each response.
 */
package com.taobao.etao.detail.model;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.dao.etao.EtaoDetailSimilarResult;
import com.taobao.etao.detail.event.EtaoDetailSimilarEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoDetailSimilarDataModel extends RxMtopRequest<EtaoDetailSimilarResult> implements RxMtopRequest.RxMtopResult<EtaoDetailSimilarResult> {


    public EtaoDetailSimilarDataModel() {
        setApiInfo(ApiInfo.API_SIMILAR_ITEM);
        setRxMtopResult(this);
    }


    @Override
    public EtaoDetailSimilarResult decodeResult(SafeJSONObject jsonObject) {
        return new EtaoDetailSimilarResult(jsonObject);
    }


    @Override
    public void result(RxMtopResponse<EtaoDetailSimilarResult> response) {
        EtaoDetailSimilarEvent event = new EtaoDetailSimilarEvent();
        // The event is posted even on failure, with isReqSuccess and similarResult not set here,
        // so subscribers hear about each finished request.
        if (response.isReqSuccess) {
            event.isReqSuccess = true;
            event.similarResult = response.result;
        }

        EventCenter.getInstance().post(event);

    }
}
