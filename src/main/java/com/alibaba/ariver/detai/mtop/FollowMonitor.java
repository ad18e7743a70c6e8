/*
 * Reports the outcome of follow-order steps under the FollowMonitor tag. error writes the point
 * and message to the Etao logger and also to UNWLog, while success writes only the point to the
 * Etao logger. Both route to $ipChange instead when it is set.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.tools.UNWLog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

public class FollowMonitor {
    public static transient volatile IpChange $ipChange;
    /**
     * Point names for the point argument; the callers in this package pass the same strings as
     * literals.
     */
    public static final String PARAM = "params";
    private static final String TAG = "FollowMonitor";
    public static final String REUEST = "request";

    public FollowMonitor() {
        super();
    }

    public static void error(String point, String message) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{point, message});

        } else {
            EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, point, message);
            UNWLog.error(TAG, message);
        }
    }

    public static void success(String point) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("success.(Ljava/lang/String;)V", new Object[]{point});

        } else {
            EtaoComponentManager.getInstance().getEtaoLogger().success(TAG, point);
        }
    }
}
