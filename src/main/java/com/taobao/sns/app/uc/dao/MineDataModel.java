/*
 * Fetches the user center info through one shared request object, keeps the last parsed user info,
 * and reports each outcome by posting a UserCenterDataEvent on the event center. queryUserInfoSync
 * sends the request. On success, the event built from the JSON is posted and its user info is
 * kept. On error, an event carrying only the failure flag is posted.
 */
package com.taobao.sns.app.uc.dao;

import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.uc.event.UserCenterDataEvent;
import com.taobao.sns.event.EventCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class MineDataModel extends RxMtopRequest<SafeJSONObject> {

    private static MineDataModel sDataModel;
    private UserInfo mUserInfo;

    /**
     * Private, so getInstance is the only way to obtain one; the API is fixed at construction.
     */
    private MineDataModel() {
        setApiInfo(ApiInfo.API_USER_CENTER_INFO);
    }

    public static MineDataModel getInstance() {
        if (sDataModel == null) {
            sDataModel = new MineDataModel();
        }
        return sDataModel;
    }

    public void queryUserInfoSync() {
        setEnableCache(true);
        setCacheStrategy(1);
        // Caching is switched on again for every query, with a cache time of 10 * 60 = 600 and
        // cache strategy 1.
        setCacheTime(10 * 60);
        sendRequestWithErrorResult(new RxMtopResult<SafeJSONObject>() {
            @Override
            public void result(RxMtopResponse<SafeJSONObject> response) {
                UserCenterDataEvent dataEvent = new UserCenterDataEvent(response.result);
                dataEvent.isRequestSuccess = true;
                mUserInfo = dataEvent.userInfo;
                EventCenter.getInstance().post(dataEvent);
            }
        }, new RxMtopErrorResult() {
            // mUserInfo is left alone here, so getUserInfo keeps returning the last successful
            // result after a failed query.
            @Override
            public void error(Throwable throwable) {
                UserCenterDataEvent dataEvent = new UserCenterDataEvent();
                dataEvent.isRequestSuccess = false;
                EventCenter.getInstance().post(dataEvent);
            }
        });
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The signed-in user as the community knows them (community id, avatar, nick), read from the
     * user info; null while there is none.
     */
    public com.taobao.sns.app.user.WankeUserInfo getWankeUserInfo() {
        if (mUserInfo == null) {
            return null;
        }
        return new com.taobao.sns.app.user.WankeUserInfo(mUserInfo.getWankeUserId(), mUserInfo.mWankeAvatar,
                mUserInfo.mWankeNick);
    }

    /**
     * Returns the JSON unchanged, so response.result in the success handler is the raw object that
     * UserCenterDataEvent parses.
     */
    @Override
    public SafeJSONObject decodeResult(SafeJSONObject response) {
        return response;
    }
}
