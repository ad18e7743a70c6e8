/*
 * Response model for an RPC whose payload is a String. It inherits every field and behaviour from
 * RpcResponse and adds only the static hook members.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SSOV2ApplySsoTokenResponseData extends RpcResponse<String> {
    public static transient volatile IpChange $ipChange;

    /**
     * Always throws InstantReloadException naming the method, its hash code and this class path,
     * because there is no case for any method name.
     */
    public static Object ipc$super(SSOV2ApplySsoTokenResponseData instance, String methodName, Object... args) {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/sso/v2/model/SSOV2ApplySsoTokenResponseData"));
    }
}
