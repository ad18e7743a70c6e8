package com.taobao.message.kit.result;

/**
 * The outcome of a request: its data on success, or an error type, code and message. A result made from data
 * alone is a success.
 */
public class Result<T> {
    private T data;
    private String errorType;
    private String errorCode;
    private String errorMsg;

    public static <T> Result<T> obtain(T data) {
        Result<T> result = new Result<>();
        result.data = data;
        return result;
    }

    public static <T> Result<T> obtain(String errorType, String errorCode, String errorMsg) {
        Result<T> result = new Result<>();
        result.errorType = errorType;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    public boolean isSuccess() {
        return errorType == null;
    }

    public T getData() {
        return data;
    }
}
