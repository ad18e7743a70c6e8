/* Stand-in for the sign-in SDK's account kinds (outside SDK). */
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT,
    ALIPAY_ACCOUNT
}
