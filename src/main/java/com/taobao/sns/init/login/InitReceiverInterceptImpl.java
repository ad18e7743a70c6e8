/*
 * Reacts to broadcast actions from the login SDK, handling only the action that marks login set-up
 * as finished and ignoring all others. On that action it logs the session state and reports a
 * login_init event. If no user is signed in, it then starts an automatic login attempt.
 */
package com.taobao.sns.init.login;

import telnenor.com.unwlogin.inter.IInitReceiverIntercept;

import com.ali.user.mobile.log.TLogAdapter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.Login;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;

public class InitReceiverInterceptImpl implements IInitReceiverIntercept {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "InitReceiverInterceptImpl";

    @Override // telnenor.com.unwlogin.inter.IInitReceiverIntercept
    public void onInitReceiver(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInitReceiver.(Ljava/lang/String;)V", new Object[]{this, action});
        } else if ("com.ali.user.sdk.biz.inited.action".equals(action)) {
            TLogAdapter.d("[process-name] com.cyrarex.com [etao]login.init", "init finished, session: " + Login.checkSessionValid());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("login_init", "inited");
            // The last two arguments are whether the session is currently valid and whether the
            // Login session object is null.
            EtaoUNWLogger.Login.init(TAG, hashMap, "etao", Login.checkSessionValid(), Login.session == null);
            // Auto-login runs only when the user data model reports no signed-in user, so an
            // existing sign-in is left as it is.
            if (!UserDataModel.getInstance().hasSignedIn()) {
                TLogAdapter.d("login.back", "[etao] session state:" + Login.checkSessionValid() + " **Auto-Login**");
                UserDataModel.getInstance().tryToLogin();
            }
        }
    }
}
