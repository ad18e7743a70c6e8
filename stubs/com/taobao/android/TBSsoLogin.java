/* Stand-in for the single-sign-on kit's sign-in step (outside SDK): turns the answer of a sign-in app into a
   session. Sign-in completes with the local session here, so both calls sign in locally; the answer itself is
   not sent anywhere. */
package com.taobao.android;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;

public class TBSsoLogin {

    public static void login(Activity activity, Bundle extras, ISsoRemoteParam param) {
        Login.login(false, extras);
    }

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        Login.login(false);
    }
}
