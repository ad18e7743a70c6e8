package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The outcome of a sync SDK call: error code 0 means success; the sub code, message and the
 * server's own error (passed through) tell why a call failed.
 */
@Keep
public class ResultCode implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errorCode;

    public int errSubCode;

    public String errMsg;

    public String passthroughErrorCode;

    public String passthroughError;

    public ResultCode() {
    }

    public ResultCode(int errorCode, int errSubCode) {
        this.errorCode = errorCode;
        this.errSubCode = errSubCode;
    }

    public boolean isOK() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "ResultCode{errorCode=" + errorCode + ", errSubCode=" + errSubCode + ", errMsg='" + errMsg
                + "', passthroughErrorCode='" + passthroughErrorCode + "', passthroughError='" + passthroughError + "'}";
    }
}
