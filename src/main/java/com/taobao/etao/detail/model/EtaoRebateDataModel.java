/*
 * Rebate info request. The constructor binds the API and makes the object its own result handler,
 * decodeResult builds an EtaoRebateResult from the "data" object and stamps it with the count set
 * through setReqTimes, and result posts each response as an EtaoRebateEvent on the EventCenter.
 */
package com.taobao.etao.detail.model;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.dao.etao.EtaoRebateEvent;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

/**
 * 返利DataModel
 */
public class EtaoRebateDataModel extends RxMtopRequest implements RxMtopRequest.RxMtopResult<EtaoRebateResult> {

    /**
     * Copied into countDownData.reqTimes of each decoded result, so setReqTimes must be called
     * before a response is decoded for the value to apply.
     */
    private int mReqTimes;

    public EtaoRebateDataModel() {
        setApiInfo(ApiInfo.API_DETAIL_INFO_NATIVE);
        setRxMtopResult(this);
    }


    @Override
    public EtaoRebateResult decodeResult(SafeJSONObject jsonObject) {
        SafeJSONObject rebateJSONObject = jsonObject.optJSONObject("data");

        EtaoRebateResult rebateResult = new EtaoRebateResult(rebateJSONObject);
        rebateResult.countDownData.reqTimes = mReqTimes;

        return rebateResult;
    }


    @Override
    public void result(RxMtopResponse<EtaoRebateResult> response) {
        EventCenter eventCenter = EventCenter.getInstance();
        EtaoRebateEvent event = new EtaoRebateEvent();
        // On failure the event is still posted, with isReqSuccess and etaoRebateResult not set
        // here.
        if (response.isReqSuccess) {
            event.isReqSuccess = true;
            event.etaoRebateResult = response.result;
        }

        eventCenter.post(event);
    }


    public void setReqTimes(int times) {
        this.mReqTimes = times;
    }
}
