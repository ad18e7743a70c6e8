package com.taobao.sns.app.user;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the community profile of a user (API_WANKE_USER_INFO) by the params the caller adds (the
 * account "id" and its "user_type") and posts the answer as a WankeUserEvent on EventCenter: the
 * profile ("user_id", "avatar", "nick" of data) on success, isReqSuccess false on failure.
 */
public class WankeUserDataModel {
    private Map<String, String> mParams = new HashMap<>();

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public void sendRequest() {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_USER_INFO);
        request.getRequestData().addQueryData(mParams);
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                JsonData data = jsonData.optJson("data");
                WankeUserEvent event = new WankeUserEvent();
                event.isReqSuccess = true;
                event.mWankeUserInfo = new WankeUserInfo(data.optString("user_id"), data.optString("avatar"),
                        data.optString("nick"));
                EventCenter.getInstance().post(event);
            }

            @Override
            public void onRequestFail(FailData failData) {
                WankeUserEvent event = new WankeUserEvent();
                event.isReqSuccess = false;
                EventCenter.getInstance().post(event);
            }
        });
        request.send();
    }
}
