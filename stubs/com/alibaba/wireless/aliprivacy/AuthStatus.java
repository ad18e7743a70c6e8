/* Stand-in for the privacy-permission SDK's permission states (outside SDK): granted, or not granted
 * yet (never asked, or asked with "never again"), each with the code scripts receive. */
package com.alibaba.wireless.aliprivacy;

public enum AuthStatus {
    GRANTED(1),
    FIRST_TIME_OR_NEVER_AGAIN(0);

    public final int code;

    AuthStatus(int code) {
        this.code = code;
    }
}
