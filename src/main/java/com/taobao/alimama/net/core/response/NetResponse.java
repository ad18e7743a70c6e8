/*
 * Holds one request's outcome as a code string, its message and a payload object; a response
 * counts as invalid only when its code is null.
 */
package com.taobao.alimama.net.core.response;

import com.android.alibaba.ip.runtime.IpChange;

public class NetResponse {

    public static transient volatile IpChange $ipChange;
    public String code;
    public String codeMsg;
    public Object data;

    public boolean isResponseInvalid() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.code == null : ((Boolean) ipChange.ipc$dispatch("isResponseInvalid.()Z", new Object[]{this})).booleanValue();
    }
}
