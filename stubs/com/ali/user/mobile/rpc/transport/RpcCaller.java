/* Stand-in for the sign-in SDK's RPC caller interface (outside SDK): one call that returns the raw
 * answer or throws RpcException. */
package com.ali.user.mobile.rpc.transport;

import com.ali.user.mobile.rpc.exception.RpcException;

public interface RpcCaller {

    Object call() throws RpcException;
}
