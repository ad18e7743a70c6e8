/* Stand-in for the sign-in SDK's LoginEnvType (outside SDK): the server environment sign-in is set up for. */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV(1),
    PRE(2),
    ONLINE(3);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    /** 1 for the daily (development) servers, 2 for pre-release, 3 for online. */
    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
