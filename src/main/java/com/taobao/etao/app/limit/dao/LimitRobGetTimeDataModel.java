/*
 * Requests the time list for a target time and broadcasts the outcome as a LimitRobTimeEvent. The
 * object is its own result callback. decodeResult pairs the raw JSON with mTargetTime in a
 * LimitRobTimeResult, and result() posts one event per response. setTargetTime changes the time
 * that the next decode uses.
 */
package com.taobao.etao.app.limit.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.limit.event.LimitRobTimeEvent;
import com.taobao.etao.app.limit.item.LimitRobTimeResult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class LimitRobGetTimeDataModel extends RxMtopRequest<LimitRobTimeResult> implements RxMtopRequest.RxMtopResult<LimitRobTimeResult> {

    public static volatile transient IpChange $ipChange;

    private String mTargetTime;


    public LimitRobGetTimeDataModel(String targetTime) {
        this.mTargetTime = targetTime;

        setApiInfo(ApiInfo.API_GET_TIMELIST);

        // Registering itself means every response for this request arrives in result() below.
        setRxMtopResult(this);
    }

    public String getTargetTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTargetTime.()Ljava/lang/String;", new Object[]{this});
        }

        return mTargetTime;
    }

    public void setTargetTime(String time) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTargetTime.(Ljava/lang/String;)V", new Object[]{this, time});
            return;
        }

        this.mTargetTime = time;
    }

    @Override public LimitRobTimeResult decodeResult(SafeJSONObject mtopResult) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LimitRobTimeResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/app/limit/item/LimitRobTimeResult;", new Object[]{this, mtopResult});
        }

        // The target time is read at decode time, so a setTargetTime call made before the response
        // arrives changes the result.
        return new LimitRobTimeResult(mtopResult, mTargetTime);
    }

    @Override public void result(RxMtopResponse<LimitRobTimeResult> response) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
            return;
        }

        LimitRobTimeEvent event = new LimitRobTimeEvent();
        // An event is posted even on failure. Only a successful response sets the success flag and
        // attaches the decoded result.
        if (response.isReqSuccess) {
            event.isReqSuccess = true;
            event.robTimeResult = response.result;
        }
        EventCenter.getInstance().post(event);
    }

}
