package com.taobao.message.message_open_api.core;

/**
 * Failure of an open API call, with the code from ErrorCodes (or the callee's own) and a message.
 */
public class CallException extends Exception {
    public String errCode;
    public String errMsg;

    public CallException(String errMsg) {
        this("-1", errMsg);
    }

    public CallException(String errCode, String errMsg) {
        super(errCode + ":" + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
