package com.telnenor.mvpframework.requester;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.mvpframework.data.UltronData;
import com.telnenor.mvpframework.data.UltronDataManager;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

/**
 * One gateway request of an ultron page. sendRequest takes the API from getApisInfo, lets
 * buildParams add the parameters (next to any appended before), and sends it. A successful
 * answer's "data" object is kept in the data manager; getUltronResult then gets, on the main
 * thread, whether it worked and that object (an empty object on failure).
 */
public abstract class UltronPageRequester extends RxMtopRequest<JSONObject> {

    private final UltronDataManager mDataManager;

    public UltronPageRequester(UltronDataManager dataManager) {
        mDataManager = dataManager;
    }

    public abstract ApiInfo getApisInfo();

    public abstract void buildParams();

    public abstract void getUltronResult(boolean success, JSONObject jsonObject);

    @Override
    public JSONObject decodeResult(JSONObject jsonObject) {
        return jsonObject != null ? jsonObject.getJSONObject("data") : null;
    }

    @Override
    public void sendRequest() {
        setApiInfo(getApisInfo());
        buildParams();
        sendRequest(new RxMtopResult<JSONObject>() {
            @Override
            public void result(RxMtopResponse<JSONObject> response) {
                boolean success = response != null && response.isReqSuccess && response.result != null;
                JSONObject data = success ? response.result : new JSONObject();
                if (success && mDataManager != null) {
                    mDataManager.setUltronData(new UltronData(data));
                }
                getUltronResult(success, data);
            }
        });
    }
}
