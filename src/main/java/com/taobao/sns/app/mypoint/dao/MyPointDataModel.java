/*
 * Fetches the point balance from the API set in the constructor and reports each response by
 * posting a MyPointDataEvent on the shared EventCenter. The model registers itself as its own
 * result callback.
 */
package com.taobao.sns.app.mypoint.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.app.mypoint.event.MyPointDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class MyPointDataModel extends RxMtopRequest<MyPointResult> implements RxMtopRequest.RxMtopResult<MyPointResult> {

    /**
     * The caller's position is copied into the event so that a subscriber can match a response to
     * the request that produced it.
     */
    private int mPos;

    public MyPointDataModel(int pos) {
        setApiInfo(ApiInfo.API_JIFENBAO_SIMPLE);
        mPos = pos;
        setRxMtopResult(this);
        appendParam("operType", "5");
    }


    @Override
    public MyPointResult decodeResult(SafeJSONObject data) {
        return new MyPointResult(data);
    }

    @Override
    public void result(RxMtopResponse<MyPointResult> result) {

        MyPointDataEvent event = new MyPointDataEvent();
        event.isSuccess = false;
        // On failure the event keeps its defaults: pos stays 0 and myPointResult stays null.
        if (result.isReqSuccess) {
            event.isSuccess = true;
            event.pos = mPos;
            event.myPointResult = result.result;
        }
        EventCenter.getInstance().post(event);
    }

}
