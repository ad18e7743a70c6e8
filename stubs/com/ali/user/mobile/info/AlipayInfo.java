/* Stand-in for the sign-in SDK's alipay device info (outside SDK): there is no device-risk service here, so the
   alipay device id is empty. */
package com.ali.user.mobile.info;

public class AlipayInfo {
    private static final AlipayInfo sInstance = new AlipayInfo();

    public static AlipayInfo getInstance() {
        return sInstance;
    }

    public String getApdid() {
        return "";
    }
}
