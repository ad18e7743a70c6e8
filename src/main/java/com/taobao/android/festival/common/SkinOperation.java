package com.taobao.android.festival.common;

/**
 * Result of a skin operation: success, or an error code and message; data when the operation gives one.
 */
public class SkinOperation<T> {
    private boolean success;
    public String errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
