package com.taobao.sns.app.feedback;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDataHandle extends CacheAbleRequestDefaultHandler<FeedDataEvent> {

    private WVCallBackContext mCallBackContext;

    /**
     * Starts as {"success":"false"}. setResult sets it to the outcome of the latest request, and
     * the whole object is serialized into every event this handler builds.
     */
    private JSONObject result = new JSONObject();

    public FeedbackDataHandle(WVCallBackContext context) {
        mCallBackContext = context;
        try {
            result.put("success", "false");
        } catch (JSONException e) {
        }
    }

    /**
     * Posts the event built by processOriginData. Failures never reach here; onRequestFail posts
     * its own event.
     */
    @Override
    public void onCacheAbleRequestFinish(FeedDataEvent data, CacheAbleRequest.ResultType resultType, boolean isStale) {
        EventCenter.getInstance().post(data);
    }

    @Override
    public FeedDataEvent processOriginData(JsonData originData) {
        setResult(true);
        FeedDataEvent dataEvent = new FeedDataEvent();
        dataEvent.mCallBackContext = mCallBackContext;
        dataEvent.isRequestSuccess = true;
        dataEvent.result = result.toString();
        return dataEvent;
    }

    @Override
    public void onRequestFail(FailData failData) {
        setResult(false);
        FeedDataEvent dataEvent = new FeedDataEvent();
        dataEvent.mCallBackContext = mCallBackContext;
        dataEvent.isRequestSuccess = false;
        dataEvent.result = result.toString();
        EventCenter.getInstance().post(dataEvent);
    }

    /**
     * Writes the key for both outcomes, so a failure after a success reports "false".
     */
    private void setResult(boolean isSuccess) {
        String success= isSuccess ? "true" : "false";
        try {
            result.put("success", success);
        } catch (JSONException e) {
        }
    }
}
