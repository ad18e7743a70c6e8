/* Stand-in for the payment security SDK's device-token service (outside SDK): a security-guard service, which
   is not available here, so a token request answers with no token (null). */
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import java.util.Map;

public class APSecuritySdk {

    public interface InitResultListener {
        void onResult(TokenResult tokenResult);
    }

    public static class TokenResult {
        public String apdid;
        public String apdidToken;
        public String clientKey;
        public String umidToken;
    }

    private static APSecuritySdk sInstance;

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new APSecuritySdk();
        }
        return sInstance;
    }

    public void initToken(int envMode, Map<String, String> params, InitResultListener listener) {
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
