/*
 * Exception that keeps a failed task's error code, message and payload; its message reads "code:
 * message", so code "-1" with "timeout" gives "-1: timeout".
 */
package com.taobao.message.tree.task.exception;

/**
 * A failed task, with the error code, message and data that the failing call gave.
 */
public class CommonException extends Exception {

    private String errorCode;

    private String errorMsg;

    private Object data;

    public CommonException(String errorCode, String errorMsg, Object data) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    /**
     * Like the other constructor, but also keeps the underlying throwable as the cause.
     */
    public CommonException(String errorCode, String errorMsg, Object data, Throwable cause) {
        super(errorCode + ": " + errorMsg, cause);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getData() {
        return data;
    }
}
