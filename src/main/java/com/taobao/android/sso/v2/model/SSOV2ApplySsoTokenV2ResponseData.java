/*
 * Response model for an RPC whose payload is an SSOV2ApplySsoTokenV2 object. RpcResponse supplies
 * all the response handling, and this class fixes only the payload type.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SSOV2ApplySsoTokenV2ResponseData extends RpcResponse<SSOV2ApplySsoTokenV2> {
    public static transient volatile IpChange $ipChange;

    /**
     * No method name is handled, so every call ends in an InstantReloadException that carries the
     * name and its hash code.
     */
    public static Object ipc$super(SSOV2ApplySsoTokenV2ResponseData instance, String methodName, Object... args) {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/sso/v2/model/SSOV2ApplySsoTokenV2ResponseData"));
    }
}
