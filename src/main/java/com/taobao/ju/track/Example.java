/*
 * Placeholder whose only method, fun, does nothing unless an IpChange hook is installed, which
 * then receives the call.
 */
package com.taobao.ju.track;

import com.android.alibaba.ip.runtime.IpChange;

public class Example {
    public static transient volatile IpChange $ipChange;

    public void fun() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("fun.()V", new Object[]{this});
        }
    }
}
