/*
 * Sends the trace-detail request for a local URL and scenario, and reports the outcome as a
 * TraceResponseEvent posted through EventCenter. An event is posted on a successful reply, on a
 * failed reply and on an error. decodeResult turns the reply's "data" object into a DialogResult,
 * which the success callback then reads as response.result. The URL and scenario are kept in
 * fields so that both callbacks can copy them into the event.
 */
package com.taobao.sns.trace;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class TraceDetailDataModel extends RxMtopRequest<DialogResult> {
    public String mLocalUrl;
    public String mScenario;

    public TraceDetailDataModel() {
        setApiInfo(ApiInfo.API_TRACE);
    }

    public void getDialogData(String localUrl, String scenario) {
        mLocalUrl = localUrl;
        mScenario = scenario;
        appendParam("src", "android");
        appendParam("detail", localUrl);
        appendParam("os", ConfigDataModel.getInstance().getOS());
        // Both callbacks tag the event with stage STAGE_DETAIL and copy the stored URL and
        // scenario, so listeners can match the reply to its request.
        sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<DialogResult>() {
            @Override
            public void result(RxMtopResponse<DialogResult> response) {
                TraceResponseEvent event = new TraceResponseEvent();
                event.stage = "STAGE_DETAIL";
                // dialogData stays null when isReqSuccess is false, and isSuccess below carries
                // the same flag.
                if (response.isReqSuccess) {
                    event.dialogData = response.result;
                }
                event.localUrl = mLocalUrl;
                event.scenario = mScenario;
                event.isSuccess = response.isReqSuccess;
                EventCenter.getInstance().post(event);
            }
        }, new RxMtopErrorResult() {
            @Override
            public void error(Throwable e) {
                TraceResponseEvent event = new TraceResponseEvent();
                event.stage = "STAGE_DETAIL";
                event.localUrl = mLocalUrl;
                event.scenario = mScenario;
                event.isSuccess = false;
                EventCenter.getInstance().post(event);
            }
        });
    }

    @Override
    public DialogResult decodeResult(SafeJSONObject jsonObject) {
        // When "data" is absent, whatever optJSONObject returns is passed to DialogResult
        // unchanged.
        SafeJSONObject rtn = jsonObject.optJSONObject("data");
        return new DialogResult(rtn);
    }

}
