/* Stand-in for the sign-in SDK's account kinds (outside SDK). */
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT,
    ALIPAY_ACCOUNT;

    /** The kind's key as a history entry stores it ("taobao" or "alipay"). */
    public String getType() {
        return this == ALIPAY_ACCOUNT ? "alipay" : "taobao";
    }
}
