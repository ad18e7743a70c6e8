/* Stand-in for the IM SDK's constants (outside SDK): the app ids the SDK is initialised with. */
package com.alibaba.mobileim.channel.constant;

public class WXConstant {
    public static class APPID {
        public static final int APPID_OPENIM = 164738;
    }
}
