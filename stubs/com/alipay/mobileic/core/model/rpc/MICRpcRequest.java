/* Stand-in for the verify-identity SDK's RPC request (outside SDK): one action of a verification module, with the
 * flow's verify id and token and the action's data. */
package com.alipay.mobileic.core.model.rpc;

public class MICRpcRequest {

    public String module;
    public String verifyId;
    public String action;
    public String token;
    public String data;
}
