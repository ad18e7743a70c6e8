/* Stand-in for the push SDK's version (outside SDK, plain stand-in: push): no push channel is part of this build,
 * so its version is empty. */
package com.alibaba.tcms;

public class PushVersionWrapper {

    public static String getXpushVersion() {
        return "";
    }
}
