/* Stand-in for the IM SDK's type constants (outside SDK): here the server environments and the
 * kinds of token the IM server hands out. */
package com.alibaba.mobileim.channel.constant;

public class WXType {

    public enum WXEnvType {
        online,
        pre,
        test,
        daily
    }

    public enum WXAppTokenType {
        webToken,
        signToken
    }
}
