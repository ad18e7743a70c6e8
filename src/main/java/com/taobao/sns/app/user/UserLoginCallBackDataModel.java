/*
 * Provides one shared request object set up for the login-callback API, with the nested
 * CallBackResult as its result type.
 */
package com.taobao.sns.app.user;

import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class UserLoginCallBackDataModel extends RxMtopRequest<UserLoginCallBackDataModel.CallBackResult> {

    private static UserLoginCallBackDataModel sDataModel;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private UserLoginCallBackDataModel() {
        setApiInfo(ApiInfo.API_LOGIN_CALLBACK);
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static UserLoginCallBackDataModel getInstance() {
        if (sDataModel == null) {
            sDataModel = new UserLoginCallBackDataModel();
        }

        return sDataModel;
    }

    @Override
    public CallBackResult decodeResult(SafeJSONObject obj) {
        return null;
    }


    public static class CallBackResult {

    }

}
