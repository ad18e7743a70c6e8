/*
 * Abstract result callback: subclasses receive onSuccess, or onFailure with a code and message.
 */
package com.taobao.agoo;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class ICallback {
    public static transient volatile IpChange $ipChange;
    public String extra;

    public abstract void onFailure(String code, String message);

    public abstract void onSuccess();
}
