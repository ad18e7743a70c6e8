/*
 * Static registry that passes one recovery call to a fixed list: an AccsRecovery, then
 * SyncRecovery entries for imba and im_cc, all given the same identifier. Each entry applies its
 * own switch and interval, so a call may trigger any subset of them. An exception from one entry
 * ends the loop before the later ones.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class DisasterRecovery {
    public static transient volatile IpChange $ipChange;
    private static List<IRecovery> recoveries = new ArrayList<>();

    static {
        recoveries.add(new AccsRecovery());
        recoveries.add(new SyncRecovery("imba"));
        recoveries.add(new SyncRecovery("im_cc"));
    }

    public static void recovery(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (IRecovery iRecovery : recoveries) {
                iRecovery.recovery(identifier);
            }
            return;
        }
        ipChange.ipc$dispatch("recovery.(Ljava/lang/String;)V", new Object[]{identifier});
    }
}
