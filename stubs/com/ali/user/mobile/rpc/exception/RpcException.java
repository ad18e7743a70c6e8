/* Stand-in for the sign-in SDK's RPC failure (outside SDK): an exception carrying the gateway's
 * result code and message; unchecked, as HttpCaller throws it from methods that declare other exceptions only. */
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int mCode;
    private final String mMsg;

    public RpcException(int code, String msg) {
        super(code + ":" + msg);
        mCode = code;
        mMsg = msg;
    }

    public RpcException(String msg) {
        this(0, msg);
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
