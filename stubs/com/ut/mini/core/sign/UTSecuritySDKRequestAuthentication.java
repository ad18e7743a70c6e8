/* Stand-in for the user-track SDK's security-guard request signer (outside SDK): holds the app key; analytics are not uploaded, so nothing is signed. */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String mAppkey;

    public UTSecuritySDKRequestAuthentication(String appkey) {
        mAppkey = appkey;
    }

    @Override
    public String getAppkey() {
        return mAppkey;
    }
}
