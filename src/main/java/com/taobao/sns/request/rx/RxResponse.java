/*
 * Mutable holder filled by the request code: success flag, raw body bytes, message, return code
 * and other public result fields.
 */
package com.taobao.sns.request.rx;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class RxResponse {
    public static transient volatile IpChange $ipChange;
    public boolean isReqSuccess;
    public byte[] oriData;
    public String result;
    public String msg;
    public String url;
    public String requestId;
    public String retCode;
    public SafeJSONObject obj;
    public RxResponse() {
    }
}
