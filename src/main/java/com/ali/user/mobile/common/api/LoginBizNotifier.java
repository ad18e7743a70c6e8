/*
 * Forwards each login stage to an OnLoginCaller. Once that caller reports completion through an
 * AbsNotifyFinishCaller, it sends a local NOTIFYLOGIN broadcast whose currentStep names the
 * finished stage. The four methods match the steps AliUserLoginResultReceiver dispatches. Pre and
 * post attach the original login response and the caller's bizRes, while fail and cancel send only
 * the step. LocalBroadcastManager delivers only to receivers registered in this process.
 */
package com.ali.user.mobile.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public class LoginBizNotifier {
    private LocalBroadcastManager mLocalBroadcastManager;
    private OnLoginCaller         mLoginCaller;
    private Context               mContext;

    public LoginBizNotifier(Context context, OnLoginCaller loginCaller) {
        this.mLoginCaller = loginCaller;
        mContext = context;
        // The manager instance is shared app-wide, so every notifier built from any context sends
        // through the same one.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * The broadcast goes out only when the caller invokes notifyPacelable, which may happen later
     * or on another thread. If the caller never does, no preFinish is sent.
     */
    public void preNotify(final UnifyLoginRes unifyLoginRes) {
        this.mLoginCaller.filterLogin(unifyLoginRes, new AbsNotifyFinishCaller() {

            @Override
            public void notifyPacelable(Parcelable bizRes) {
                Intent sendIntent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                sendIntent.putExtra("currentStep", "preFinish");
                sendIntent.putExtra("loginRes", unifyLoginRes);
                sendIntent.putExtra("bizRes", bizRes);
                // sendBroadcast returns false when no registered receiver matches the action; the
                // result is only logged.
                boolean sendResult = mLocalBroadcastManager.sendBroadcast(sendIntent);
                Log.i("LoginBizNotifier", "send BIZ_NOTIFY_LOGIN:step="+sendIntent.getStringExtra("currentStep")+",sendResult="+sendResult);
            }
        });
    }

    /**
     * Same as preNotify, but asks the caller to finish the login and tags the broadcast
     * postFinish.
     */
    public void postNotify(final UnifyLoginRes unifyLoginRes) {
        this.mLoginCaller.postFinishLogin(unifyLoginRes, new AbsNotifyFinishCaller() {

            @Override
            public void notifyPacelable(Parcelable bizRes) {
                Intent sendIntent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                sendIntent.putExtra("currentStep", "postFinish");
                sendIntent.putExtra("loginRes", unifyLoginRes);
                sendIntent.putExtra("bizRes", bizRes);
                boolean sendResult = mLocalBroadcastManager.sendBroadcast(sendIntent);
                Log.i("LoginBizNotifier", "send BIZ_NOTIFY_LOGIN:step="+sendIntent.getStringExtra("currentStep")+",sendResult="+sendResult);
            }
        });
    }

    public void failNotify() {
        this.mLoginCaller.failLogin(new AbsNotifyFinishCaller() {

            @Override
            public void notifyPacelable(Parcelable bizRes) {
                // The bizRes the caller supplies is dropped here; only the step is sent.
                Intent sendIntent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                sendIntent.putExtra("currentStep", "failFinish");
                boolean sendResult = mLocalBroadcastManager.sendBroadcast(sendIntent);
                Log.i("LoginBizNotifier", "send BIZ_NOTIFY_LOGIN:step="+sendIntent.getStringExtra("currentStep")+",sendResult="+sendResult);
            }
        });
    }

    public void cancelNotify() {
        this.mLoginCaller.cancelLogin(new AbsNotifyFinishCaller() {

            @Override
            public void notifyPacelable(Parcelable bizRes) {
                // As in failNotify, any bizRes is dropped and only cancelFinish is sent.
                Intent sendIntent = new Intent("com.ali.user.login.biz.NOTIFYLOGIN");
                sendIntent.putExtra("currentStep", "cancelFinish");
                boolean sendResult = mLocalBroadcastManager.sendBroadcast(sendIntent);
                Log.i("LoginBizNotifier", "send BIZ_NOTIFY_LOGIN:step="+sendIntent.getStringExtra("currentStep")+",sendResult="+sendResult);
            }
        });
    }

}
