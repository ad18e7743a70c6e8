/* Stand-in for the weex engine's checked exception (outside SDK): thrown by registrations. */
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
