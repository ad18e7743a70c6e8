/* Stand-in for the verify-identity SDK's RPC answer (outside SDK): whether the server accepted the verification,
 * with its code and message. */
package com.alipay.mobileic.core.model.rpc;

public class MICRpcResponse {

    public boolean verifySuccess;
    public String verifyCode;
    public String verifyMessage;
}
