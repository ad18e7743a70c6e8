/*
 * Sends new-home diagnostics to two sinks. path and error go both to the component manager's
 * logger and to UNWLog, while log goes only to UNWLog. Every message reaches UNWLog at error level
 * under the NewHomeMonitor tag, whatever its kind, and each method defers to the $ipChange hook
 * when it is set.
 */
package com.cyrarex.downgrade;

import telnenor.com.unwbase.tools.UNWLog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

public class NewHomeMonitor {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "NewHomeMonitor";
    private static final String PATH = "path";

    public static void path(String log) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("path.(Ljava/lang/String;)V", new Object[]{log});
            return;
        }
        // Recorded as info with the fixed "path" code, so route messages stand apart from the
        // error codes that error() writes to the same logger.
        EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, PATH, log);
        UNWLog.error(TAG, log);
    }

    public static void error(String errorCode, String log) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{errorCode, log});
            return;
        }
        // errorCode fills the slot that path() fills with "path".
        EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, errorCode, log);
        UNWLog.error(TAG, log);
    }

    public static void log(String log) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("log.(Ljava/lang/String;)V", new Object[]{log});
            return;
        }
        UNWLog.error(TAG, log);
    }
}
