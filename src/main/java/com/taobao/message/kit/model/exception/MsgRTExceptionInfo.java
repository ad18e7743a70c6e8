/*
 * Holds the details of one runtime error report: a MsgErrorCode constant, the function entry, the
 * exception text, a trace id and extra string key-value pairs. Each field has a plain getter and
 * setter, and toString renders them all together, nesting the error code's own toString.
 */
package com.taobao.message.kit.model.exception;

import java.util.Map;

public class MsgRTExceptionInfo {
    /**
     * Defaults to "-1" until setTraceId is called, so a report that never received a trace id
     * still prints a value.
     */
    private String traceId = "-1";

    /**
     * 错误码信息
     */
    private MsgErrorCode mErrCode;

    /**
     * 函数入口
     */
    private String mFunction;

    /**
     * 异常信息
     */
    private String mException;

    /**
     * 扩展字段
     */
    private Map<String,String> mExtParams;

    public String getTraceId() {
        return traceId;
    }

    public MsgErrorCode getmErrCode() {
        return mErrCode;
    }

    public String getmFunction() {
        return mFunction;
    }

    public String getmException() {
        return mException;
    }

    public Map<String, String> getmExtParams() {
        return mExtParams;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmErrCode(MsgErrorCode mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setmFunction(String mFunction) {
        this.mFunction = mFunction;
    }

    public void setmException(String mException) {
        this.mException = mException;
    }

    /**
     * Keeps the given map object itself, not a copy, so later changes the caller makes to that map
     * show up here and in toString.
     */
    public void setmExtParams(Map<String, String> mExtParams) {
        this.mExtParams = mExtParams;
    }

    @Override
    public String toString() {
        // Fields never set, such as a missing error code, print as null.
        return "MsgRTExceptionInfo{" +
                "traceId='" + traceId + '\'' +
                ", mErrCode=" + mErrCode +
                ", mFunction='" + mFunction + '\'' +
                ", mException='" + mException + '\'' +
                ", mExtParams=" + mExtParams +
                '}';
    }
}
