/*
 * Reports CPU facts on Android. One core's maximum frequency comes from running cat on that core's
 * sysfs cpufreq file, a chip name from Build fields, and the core count from the cpuN entries
 * under /sys/devices/system/cpu. Each method defers to $ipChange when it is set. Otherwise the
 * frequency and core-count methods log through TLiveAdapter and return a fallback value instead of
 * throwing.
 */
package com.taobao.taolive.room.utils;

import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class CpuUtil {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CpuManager";

    public static String getMaxCpuFreq(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Runs cat in a child process rather than opening the file. The index i is formatted
            // into the path, so i = 2 reads cpu2's cpuinfo_max_freq.
            String[] strArr = {"/system/bin/cat", String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", new Object[]{Integer.valueOf(i)})};
            String maxFreq = "";
            InputStream inputStream = null;
            Process process = null;
            try {
                process = new ProcessBuilder(strArr).start();
                inputStream = process.getInputStream();
                if (inputStream != null) {
                    // Reads in 24-byte chunks, decoding the whole buffer each time with the
                    // default charset. After a short read, the unused slots are zero bytes that
                    // become NUL characters, and trim strips them because it removes every
                    // character up to the space.
                    byte[] bArr = new byte[24];
                    while (inputStream.read(bArr) != -1) {
                        maxFreq = maxFreq + new String(bArr);
                    }
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // On IOException the result is the text "N/A". DWDeviceUtils.parseFloat turns that
                // into 0.
                maxFreq = "N/A";
            } finally {
                if (process != null) {
                    // Runs on every path, so the child process is destroyed whether the read
                    // succeeded or failed.
                    process.destroy();
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("CPU max freq: ");
            sb.append(maxFreq.trim());
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, sb.toString());
            return maxFreq.trim();
        }
        return (String) ipChange.ipc$dispatch("getMaxCpuFreq.(I)Ljava/lang/String;", new Object[]{Integer.valueOf(i)});
    }

    public static String getCPUName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getCPUName.()Ljava/lang/String;", new Object[0]);
        } else if ("qcom".equals(Build.HARDWARE)) {
            return Build.BOARD;
        } else {
            return Build.HARDWARE;
        }
    }

    public static int getNumCores() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Counts entries whose whole name is "cpu" followed by one digit. Pattern.matches
                // needs a full match, so cpu0 to cpu9 count while cpufreq, cpuidle and cpu10 do
                // not, which caps the count at 10.
                File[] listFiles = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                    public static transient volatile IpChange $ipChange;

                    public boolean accept(File file) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return Pattern.matches("cpu[0-9]", file.getName());
                        }
                        return ((Boolean) ipChange.ipc$dispatch("accept.(Ljava/io/File;)Z", new Object[]{this, file})).booleanValue();
                    }
                });
                if (listFiles != null) {
                    return listFiles.length;
                }
                // listFiles returns null when the directory cannot be listed, and 2 cores are then
                // assumed. An exception yields 1 instead.
                return 2;
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "CPU Count: Failed.");
                e.printStackTrace();
                return 1;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("getNumCores.()I", new Object[0])).intValue();
        }
    }
}
