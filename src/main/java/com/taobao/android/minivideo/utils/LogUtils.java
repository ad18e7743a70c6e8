/*
 * Forwards info-level messages to TLog.logi under a tag, gated by the private isValid flag, which
 * this class sets to true and never changes.
 */
package com.taobao.android.minivideo.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class LogUtils {

    public static transient volatile IpChange $ipChange;
    private static boolean isValid = true;

    public static void logi(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{tag, msgs});
            return;
        }
        if (isValid) {
            TLog.logi(tag, msgs);
        }
    }
}
