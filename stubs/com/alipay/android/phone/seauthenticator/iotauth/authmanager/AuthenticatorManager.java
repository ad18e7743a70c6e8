/* Stand-in for the security SDK's biometric authenticator (outside SDK, plain stand-in: device): this build has no
 * fingerprint or face sensor, so every check answers at once with RESULT_UNAVAILABLE and no signed data. */
package com.alipay.android.phone.seauthenticator.iotauth.authmanager;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

public class AuthenticatorManager {

    /** The answer when no sensor is present. */
    public static final int RESULT_UNAVAILABLE = 113;

    private static final AuthenticatorManager INSTANCE = new AuthenticatorManager();

    public interface Callback {
        void onResult(AuthenticatorResponse response);
    }

    public static AuthenticatorManager getInstance(Context context) {
        return INSTANCE;
    }

    public void startAuth(Context context, String preData, Callback callback) {
        callback.onResult(new AuthenticatorResponse(RESULT_UNAVAILABLE, null));
    }

    public void stopAuth(Context context, int authenticatorType) {
    }
}
