/*
 * Wraps one error text for MonitorViewErrorCache, which matches entries by substring of errorInfo.
 * toString appends " | " to the text and prints "null | " when the text is unset.
 */
package com.taobao.stable.probe.monitor;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

public class ViewErrorInfo {
    public static transient volatile IpChange $ipChange;
    public String errorInfo;

    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.errorInfo + " | " : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
