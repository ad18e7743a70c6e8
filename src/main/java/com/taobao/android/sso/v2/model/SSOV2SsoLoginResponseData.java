/*
 * Response model for an RPC whose payload is a LoginReturnData. Everything except the generic type
 * argument comes from RpcResponse, plus the static hook field and the super-call helper.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SSOV2SsoLoginResponseData extends RpcResponse<LoginReturnData> {
    public static transient volatile IpChange $ipChange;

    /**
     * Every call fails with InstantReloadException that quotes the requested method name, its hash
     * code and this class path.
     */
    public static Object ipc$super(SSOV2SsoLoginResponseData instance, String methodName, Object... args) {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/sso/v2/model/SSOV2SsoLoginResponseData"));
    }
}
