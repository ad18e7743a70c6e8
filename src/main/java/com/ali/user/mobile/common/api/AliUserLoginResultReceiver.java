/*
 * Relays login-step broadcasts to a LoginBizNotifier. For the NOTIFYBIZ action it reads the
 * currentStep extra and the serialized login response, then calls the notifier method that matches
 * the step.
 */
package com.ali.user.mobile.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public final class AliUserLoginResultReceiver extends BroadcastReceiver {
    private LoginBizNotifier mLoginBizNotifier;

    public AliUserLoginResultReceiver(LoginBizNotifier loginBizNotifier) {
        this.mLoginBizNotifier = loginBizNotifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions and unrecognised steps are ignored.
        if("com.ali.user.login.biz.NOTIFYBIZ".equals(action)){
            String step = intent.getStringExtra("currentStep");
            // A missing extra gives null. Only the pre and post steps pass the response on; fail
            // and cancel ignore it.
            UnifyLoginRes unifyLoginRes = (UnifyLoginRes)intent.getSerializableExtra("loginRes");
            if("loginPre".equals(step)){
                mLoginBizNotifier.preNotify(unifyLoginRes);
            }else if("loginPost".equals(step)){
                mLoginBizNotifier.postNotify(unifyLoginRes);
            }else if("loginFail".equals(step)){
                mLoginBizNotifier.failNotify();
            }else if("loginCancel".equals(step)){
                mLoginBizNotifier.cancelNotify();
            }
        }
    }
}
