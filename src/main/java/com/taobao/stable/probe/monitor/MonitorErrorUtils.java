/*
 * Merges a set of bit-flag error codes into one mask and returns it as a binary string; for
 * example {1, 4} gives 5, returned as "101".
 */
package com.taobao.stable.probe.monitor;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Set;

public class MonitorErrorUtils {
    public static transient volatile IpChange $ipChange;

    public static String getErrorCode(Set<Integer> errorCode) {
        int errorCodeTmp = 0;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty set yields "" rather than "0".
            if (errorCode == null || errorCode.size() == 0) {
                return "";
            }
            Iterator<Integer> it = errorCode.iterator();
            while (it.hasNext()) {
                errorCodeTmp |= it.next().intValue();
            }
            return Integer.toBinaryString(errorCodeTmp);
        }
        return (String) ipChange.ipc$dispatch("getErrorCode.(Ljava/util/Set;)Ljava/lang/String;", new Object[]{errorCode});
    }
}
