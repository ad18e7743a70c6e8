/*
 * An exception that carries an int code and a message. The message also goes to the Exception
 * superclass, so getMessage and getMsg return the same text.
 */
package com.ali.user.mobile.rpc.transport.http;

/**
 * HTTP 传输失败：code 为传输层错误码（HttpCaller 转换为 RpcException 的错误码），msg 为说明。
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mCode;
    private final String mMsg;

    public HttpException(int code, String msg) {
        super(msg);
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "HttpException{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
