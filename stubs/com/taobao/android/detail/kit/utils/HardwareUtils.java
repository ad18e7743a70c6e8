/* Stand-in for the detail kit's hardware helper (outside SDK): the device's total memory in kB, from
 * /proc/meminfo (0 when it cannot be read). */
package com.taobao.android.detail.kit.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class HardwareUtils {

    public static long readTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            // unreadable: unknown
        }
        return 0;
    }
}
