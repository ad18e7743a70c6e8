package com.alibaba.ariver.tools.mtoplogin;

import com.taobao.login4android.Login;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.Mtop;

/**
 * Handles the results of a login started for the request gateway: after a success the gateway's default
 * instance carries the new session (sid, user id) on its requests; a cancel or failure leaves it as it was.
 */
public class LoginHandler {
    private static final String TAG = "mtopsdk.LoginHandler";
    private static final LoginHandler sInstance = new LoginHandler();

    public static LoginHandler instance() {
        return sInstance;
    }

    public void onLoginSuccess() {
        Mtop.instance(EtaoMtopLoginImpl.mContext).registerSessionInfo(Login.getSid(), Login.getUserId());
    }

    public void onLoginCancel() {
        TBSdkLog.e(TAG, "login cancelled");
    }

    public void onLoginFail() {
        TBSdkLog.e(TAG, "login failed");
    }
}
