/*
 * Requests the user's share data and turns each response into a UCShareEvent on the event center.
 * The constructor registers the model as its own result listener, so decodeResult builds a
 * UCShareResult and result() wraps it in the event.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.app.uc.event.UCShareEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class UCShareDataModel extends RxMtopRequest<UCShareResult> implements RxMtopRequest.RxMtopResult<UCShareResult> {

    public UCShareDataModel() {
        setApiInfo(ApiInfo.API_USER_SHARE);
        setRxMtopResult(this);
    }

    @Override
    public UCShareResult decodeResult(SafeJSONObject safeJSONObject) {
        return new UCShareResult(safeJSONObject);
    }

    @Override
    public void result(RxMtopResponse<UCShareResult> rxMtopResponse) {
        UCShareEvent ucShareEvent = new UCShareEvent();
        // The event starts as a failure and has no result; only a successful request fills both.
        // An event is posted either way.
        ucShareEvent.isSuccess  = false;
        if(rxMtopResponse.isReqSuccess){
            ucShareEvent.isSuccess  = true;
            ucShareEvent.ucShareResult = rxMtopResponse.result;
        }
        EventCenter.getInstance().post(ucShareEvent);
    }
}
