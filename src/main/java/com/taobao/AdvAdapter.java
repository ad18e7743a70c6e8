/*
 * Holds a TBS.Adv given at construction and offers a deprecated static utsid lookup that is sent
 * through the $ipChange hook when one is set.
 */
package com.taobao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.statistic.TBS;

public class AdvAdapter {
    public static transient volatile IpChange $ipChange;

    private final TBS.Adv mAdv;
    public AdvAdapter(TBS.Adv mAdv) {
        this.mAdv = mAdv;
    }
    @Deprecated
    public static String getUtsid() {
        IpChange ipChange = $ipChange;
        // With no hook installed, the call goes straight to the static TBS.Adv.getUtsid.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUtsid.()Ljava/lang/String;", new Object[0]);
        }
        return TBS.Adv.getUtsid();
    }
}
