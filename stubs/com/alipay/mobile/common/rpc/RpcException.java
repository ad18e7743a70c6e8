/* Stand-in for the mobile RPC library's failure (outside SDK): an RPC call that got no answer. */
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {

    public RpcException(String message) {
        super(message);
    }
}
