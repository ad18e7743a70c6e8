/* Stand-in for the message kit's error message (outside SDK): a downstream message that reports an error, with
 * its system and business codes and a header naming the topic and status. */
package com.taobao.tao.messagekit.core.model;

public class ErrorMessage {

    public static class Header {
        public String topic;
        public int statusCode;
    }

    public int sysCode;
    public int bizCode;
    public final Header header = new Header();

    public static ErrorMessage create() {
        return new ErrorMessage();
    }
}
