package com.taobao.message.datasdk.ext.wx.casc.protocol;

/**
 * A protocol packet could not be packed or unpacked.
 */
public class PackException extends Exception {

    private static final long serialVersionUID = 1L;

    public PackException(String message) {
        super(message);
    }

    public PackException(String message, Throwable cause) {
        super(message, cause);
    }
}
