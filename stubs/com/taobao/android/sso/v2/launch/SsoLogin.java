/* Stand-in for the single-sign-on kit (outside SDK): sign-in through another installed app. Sign-in starts
   signed out here and no sign-in app is present, so the checks answer "not supported", a launch opens nothing
   and a result intent without a result is reported as failed. */
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class SsoLogin {
    private static final String TAG = "SsoLogin";
    /** Extra of a result intent that marks the answer of the alipay sign-in app. */
    public static final String EXTRA_ALIPAY_AUTH = "alipay_sso_auth";
    /** Extra of a result intent that carries the signed-in session of the sign-in app. */
    public static final String EXTRA_RESULT = "sso_result";

    public static boolean isSupportTBSsoV2(Context context) throws SSOException {
        if (context == null) {
            throw new SSOException("no context");
        }
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ALIPAY_AUTH);
    }

    public static void launchTao(Activity activity, ISsoRemoteParam param) {
        Log.w(TAG, "no sign-in app to launch");
    }

    public static void launchYunOS(Activity activity, ISsoRemoteParam param) {
        Log.w(TAG, "no sign-in app to launch");
    }

    public static void launchAlipay(Activity activity) {
        Log.w(TAG, "no alipay app to launch");
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_RESULT)) {
            listener.onSuccess(intent);
        } else {
            listener.onFail(new SSOException("no sign-in result"));
        }
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        String authCode = intent != null ? intent.getStringExtra(EXTRA_ALIPAY_AUTH) : null;
        if (authCode != null && authCode.length() > 0) {
            handler.alipayAuthSuccess(authCode);
        } else {
            handler.alipayAuthFailure();
        }
    }
}
