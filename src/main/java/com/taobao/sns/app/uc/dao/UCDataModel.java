/*
 * Fetches user-center data through one shared request object and posts each non-null response to
 * the event center. The constructor sets the API and turns on caching with strategy 1 and a cache
 * time of 24*60*60 = 86400 before any request is sent. getUCData sends the request, the base class
 * hands the raw JSON to decodeResult, and UCData turns that JSON into the user and the list of
 * items.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.ArrayList;
import java.util.List;

public class UCDataModel extends RxMtopRequest<UCDataModel.UCData> {

    public static UCDataModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private UCDataModel() {
        setApiInfo(ApiInfo.API_USER_CENTER_INFO);
        setEnableCache(true);
        setCacheStrategy(1);
        setCacheTime(24* 60 * 60);
    }

    public void getUCData() {
        sendRequest(new RxMtopResult<UCData>() {
            @Override
            public void result(RxMtopResponse<UCData> rxMtopResponse) {
                if (rxMtopResponse != null) {
                    // Posts the whole response object rather than the decoded UCData, so listeners
                    // must subscribe to RxMtopResponse.
                    EventCenter.getInstance().post(rxMtopResponse);
                }
            }
        });
    }

    @Override
    public UCData decodeResult(SafeJSONObject safeJSONObject) {
        return new UCData(safeJSONObject);
    }


    /**
     * The JVM builds INSTANCE when SingletonHolder is first used, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static final UCDataModel INSTANCE = new UCDataModel();

        private SingletonHolder() {}
    }

    public static class UCData {
        public UserInfo userInfo;
        public List<CommonItemInfo> commonItemInfos;

        public UCData(SafeJSONObject jsonObject) {
            SafeJSONObject dataJson = jsonObject.optJSONObject("data");
            // This is null when the user JSON is null or empty or has no user_id, so readers of
            // userInfo must check it.
            userInfo = UserInfo.fromUserInfoJson(dataJson.optJSONObject("userInfo"));
            SafeJSONArray items = dataJson.optJSONArray("items");
            // The list is always created, so it is empty rather than null when no item parses.
            commonItemInfos = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                SafeJSONObject itemJson = items.optJSONObject(i);
                // Entries that createCommonItem returns as null are dropped; the rest keep their
                // array order.
                CommonItemInfo info = CommonItemInfo.createCommonItem(itemJson.optString("type"), itemJson);
                if (info != null) {
                    commonItemInfos.add(info);
                }
            }
        }

    }
}
