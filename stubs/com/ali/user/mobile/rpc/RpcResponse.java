/* Stand-in for the sign-in SDK's RPC answer (outside SDK): the result code and message of a sign-in call and the
   value it returns. */
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {

    public int code;
    public String message;
    public String actionType;
    public String msgCode;
    public T returnValue;
}
