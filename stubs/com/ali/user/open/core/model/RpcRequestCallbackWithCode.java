/* Stand-in for the member SDK's gateway callback (outside SDK; sign-in): the answer, a system failure (no answer) or
 * the API's own error. */
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String msg, RpcResponse response);

    void onError(String msg, RpcResponse response);
}
