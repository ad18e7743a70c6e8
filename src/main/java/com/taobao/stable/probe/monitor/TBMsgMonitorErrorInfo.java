/*
 * Pairs an error code with an optional description and prints as "describe | code". Its compareTo
 * works as a match test rather than as an ordering.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

public class TBMsgMonitorErrorInfo implements Comparable<TBMsgMonitorErrorInfo> {
    public static transient volatile IpChange $ipChange;
    public int code;
    public String describe;

    public TBMsgMonitorErrorInfo(int code2) {
        this.code = code2;
    }

    public TBMsgMonitorErrorInfo(int code2, String describe2) {
        this.code = code2;
        this.describe = describe2;
    }

    public int compareTo(@NonNull TBMsgMonitorErrorInfo tbMsgMonitorErrorInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns 0 only when the codes are equal and both descriptions are non-empty and
            // equal. Anything else returns 1, including two entries with the same code and null
            // descriptions, so the result is never negative.
            return (this.code != tbMsgMonitorErrorInfo.code || TextUtils.isEmpty(this.describe) || TextUtils.isEmpty(tbMsgMonitorErrorInfo.describe) || !this.describe.equals(tbMsgMonitorErrorInfo.describe)) ? 1 : 0;
        }
        return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/taobao/stable/probe/monitor/TBMsgMonitorErrorInfo;)I", new Object[]{this, tbMsgMonitorErrorInfo})).intValue();
    }

    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.describe + " | " + this.code : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
