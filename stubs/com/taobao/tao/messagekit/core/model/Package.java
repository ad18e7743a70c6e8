/* Stand-in for the message kit's package (outside SDK): one message as the channel carries it. */
package com.taobao.tao.messagekit.core.model;

public class Package {
    public final ErrorMessage msg;

    public Package(ErrorMessage msg) {
        this.msg = msg;
    }
}
