/*
 * Samples CPU time from the proc filesystem and reports this process's share of total CPU time
 * between consecutive calls as a whole-number percentage string. getCpuUsage reads the device-wide
 * "cpu " line of /proc/stat and this process's /proc/<pid>/stat into the two after snapshots, then
 * copies them into the before snapshots so the next call measures from that point. The first call
 * only sets this baseline and returns null. isEnableCpu caches in mReadCpuFile whether /proc/stat
 * is usable, and reports false from API level 26 on, where readSystemCpuUsage also skips reading.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {

    public static final String TAG = "AriverTraceDebug:" + CpuCollector.class.getSimpleName();

    /**
     * The after snapshots receive each new reading; the before snapshots hold the previous one,
     * and only getCpuUsage moves values from after to before.
     */
    private CpuSnapshot mSystemBefore = new CpuSnapshot();
    private CpuSnapshot mAppBefore = new CpuSnapshot();
    private CpuSnapshot mSystemAfter = new CpuSnapshot();
    private CpuSnapshot mAppAfter = new CpuSnapshot();
    /**
     * While true, the next getCpuUsage call only records a baseline; setting it back to true
     * restarts the measurement.
     */
    public boolean mIsFirst = true;

    /**
     * Null until the first isEnableCpu call, then the cached answer.
     */
    private AtomicBoolean mReadCpuFile;

    public boolean isEnableCpu() {

        try {
            // Later calls return the cached answer without checking the file again.
            if (mReadCpuFile != null) {
                return mReadCpuFile.get();
            } else {
                // A new AtomicBoolean starts false, so if a check below throws, the cached answer
                // stays false for good.
                mReadCpuFile = new AtomicBoolean();
            }

            File file = new File("/proc/stat");
            if (!file.exists()) {
                mReadCpuFile.set(false);
                return false;
            }

            if (!file.canRead()) {
                mReadCpuFile.set(false);
                return false;
            }

            if (Build.VERSION.SDK_INT >= 26) {
                mReadCpuFile.set(false);
                return false;
            }

            mReadCpuFile.set(true);
            return true;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        // Reached only after an exception.
        return false;
    }

    /**
     * Synchronized because every call reads and rewrites the four shared snapshots.
     */
    public synchronized String getCpuUsage() {
        try {
            int pid = android.os.Process.myPid();
            if (mIsFirst) {
                // first call only records a baseline snapshot
                long time = System.currentTimeMillis();
                readSystemCpuUsage(time);
                readAlipayCpuUsage(pid, time);

                // Copying after into before makes this reading the start of the next interval.
                mAppBefore.userTime = mAppAfter.userTime;
                mAppBefore.systemTime = mAppAfter.systemTime;
                mAppBefore.niceTime = mAppAfter.niceTime;
                mAppBefore.idleTime = mAppAfter.idleTime;
                mAppBefore.iowaitTime = mAppAfter.iowaitTime;
                mAppBefore.irqTime = mAppAfter.irqTime;
                mAppBefore.softirqTime = mAppAfter.softirqTime;
                mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
                mAppBefore.guestTime = mAppAfter.guestTime;
                mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
                mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
                mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
                mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;

                mSystemBefore.userTime = mSystemAfter.userTime;
                mSystemBefore.systemTime = mSystemAfter.systemTime;
                mSystemBefore.niceTime = mSystemAfter.niceTime;
                mSystemBefore.idleTime = mSystemAfter.idleTime;
                mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
                mSystemBefore.irqTime = mSystemAfter.irqTime;
                mSystemBefore.softirqTime = mSystemAfter.softirqTime;
                mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
                mSystemBefore.guestTime = mSystemAfter.guestTime;
                mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
                mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
                mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
                mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;
                mIsFirst = false;
                // Null means no interval has been measured yet.
                return null;
            } else {
                long time = System.currentTimeMillis();
                readSystemCpuUsage(time);
                readAlipayCpuUsage(pid, time);

                // Total device ticks elapsed across all columns; guestNiceTime is never filled by
                // readSystemCpuUsage, so its term stays zero.
                long sysCpuTimeDiff =
                        mSystemAfter.userTime - mSystemBefore.userTime + mSystemAfter.niceTime
                                - mSystemBefore.niceTime + mSystemAfter.systemTime
                                - mSystemBefore.systemTime + mSystemAfter.idleTime
                                - mSystemBefore.idleTime + mSystemAfter.iowaitTime
                                - mSystemBefore.iowaitTime + mSystemAfter.irqTime
                                - mSystemBefore.irqTime + mSystemAfter.softirqTime
                                - mSystemBefore.softirqTime + mSystemAfter.stealstolenTime
                                - mSystemBefore.stealstolenTime + mSystemAfter.guestTime
                                - mSystemBefore.guestTime + mSystemAfter.guestNiceTime
                                - mSystemBefore.guestNiceTime;

                // Example: app ticks rose by 30 while device ticks rose by 600, giving 30 * 100 /
                // 600 = 5.
                long amTimeDiff = getAlipayCpuUsage(mAppBefore, mAppAfter, sysCpuTimeDiff);

                mAppBefore.userTime = mAppAfter.userTime;
                mAppBefore.systemTime = mAppAfter.systemTime;
                mAppBefore.niceTime = mAppAfter.niceTime;
                mAppBefore.idleTime = mAppAfter.idleTime;
                mAppBefore.iowaitTime = mAppAfter.iowaitTime;
                mAppBefore.irqTime = mAppAfter.irqTime;
                mAppBefore.softirqTime = mAppAfter.softirqTime;
                mAppBefore.stealstolenTime = mAppAfter.stealstolenTime;
                mAppBefore.guestTime = mAppAfter.guestTime;
                mAppBefore.guestNiceTime = mAppAfter.guestNiceTime;
                mAppBefore.childrenUserTime = mAppAfter.childrenUserTime;
                mAppBefore.childrenSystemTime = mAppAfter.childrenSystemTime;
                mAppBefore.deviceUptimeMillis = mAppAfter.deviceUptimeMillis;

                mSystemBefore.userTime = mSystemAfter.userTime;
                mSystemBefore.systemTime = mSystemAfter.systemTime;
                mSystemBefore.niceTime = mSystemAfter.niceTime;
                mSystemBefore.idleTime = mSystemAfter.idleTime;
                mSystemBefore.iowaitTime = mSystemAfter.iowaitTime;
                mSystemBefore.irqTime = mSystemAfter.irqTime;
                mSystemBefore.softirqTime = mSystemAfter.softirqTime;
                mSystemBefore.stealstolenTime = mSystemAfter.stealstolenTime;
                mSystemBefore.guestTime = mSystemAfter.guestTime;
                mSystemBefore.guestNiceTime = mSystemAfter.guestNiceTime;
                mSystemBefore.childrenUserTime = mSystemAfter.childrenUserTime;
                mSystemBefore.childrenSystemTime = mSystemAfter.childrenSystemTime;
                mSystemBefore.deviceUptimeMillis = mSystemAfter.deviceUptimeMillis;
                return String.valueOf(amTimeDiff);
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            // Any failure, including a malformed stat line, yields null rather than a number.
            return null;
        }
    }

    /**
     * Sums the process's user, system and waited-for-children ticks over the interval and scales
     * by 100 against paramLong, the device-wide tick delta, truncating to a whole number. Returns
     * 0 when the device delta is zero or negative (as on API 26 and later, where system snapshots
     * stop changing) or when the process delta is negative.
     */
    private long getAlipayCpuUsage(CpuSnapshot localCpuInfoBefore, CpuSnapshot localCpuInfoAfter, long paramLong) {

        long l = localCpuInfoAfter.userTime - localCpuInfoBefore.userTime
                + localCpuInfoAfter.systemTime - localCpuInfoBefore.systemTime
                + localCpuInfoAfter.childrenUserTime - localCpuInfoBefore.childrenUserTime
                + localCpuInfoAfter.childrenSystemTime - localCpuInfoBefore.childrenSystemTime;
        if ((paramLong <= 0L) || (l < 0L)) {
            return 0L;
        }

        return l * 100L / paramLong;
    }

    /**
     * Reads the whole file line by line, rejoining lines with "\n"; returns null for an empty name
     * or on any read error, and closes the file in every case.
     */
    private String file2String(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(fileName, "r");
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            while (true) {
                String line;
                if ((line = file.readLine()) == null) {
                    break;
                }
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (Throwable e) {
            RVLogger.e(TAG, "file2String, can't read file, path: " + fileName, e);
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return null;
    }

    private void readAlipayCpuUsage(int pid, long time) {
        final String path = "/proc/" + pid + "/stat";
        final String status = file2String(path);
        // On a failed read mAppAfter keeps its previous values, so that interval counts zero
        // process ticks.
        if (TextUtils.isEmpty(status)) {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
            return;
        }
        String[] array = extractNonDeviceStatFileContent(status);
        // Zero-based fields 13 to 16 of /proc/<pid>/stat are utime, stime, cutime and cstime in
        // clock ticks, so at least 17 fields are needed.
        if (array != null && array.length >= 17) {
            try {
                mAppAfter.userTime = Long.parseLong(array[13]);
                mAppAfter.systemTime = Long.parseLong(array[14]);
                mAppAfter.childrenUserTime = Long.parseLong(array[15]);
                mAppAfter.childrenSystemTime = Long.parseLong(array[16]);
                mAppAfter.deviceUptimeMillis = time;
            } catch (NumberFormatException e) {
                RVLogger.e(TAG, "cpu data format exception");
            }
        } else {
            RVLogger.e(TAG, "cpu data length exception");
        }
    }

    private void readSystemCpuUsage(long time) {
        // From API level 26 on mSystemAfter is never updated, which keeps the device delta at
        // zero.
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        final String path = "/proc/stat";
        final String status = file2String(path);
        if (TextUtils.isEmpty(status)) {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
            return;
        }
        // The "cpu " line splits on runs of whitespace into the label followed by user, nice,
        // system, idle, iowait, irq, softirq, steal and guest ticks, so at least ten entries are
        // needed.
        String[] array = extractDeviceStatFileForCpuLine(status);
        if (array == null) {
            RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
            return;
        }
        if (array.length >= 10) {
            try {
                mSystemAfter.userTime = Long.parseLong(array[1]);
                mSystemAfter.niceTime = Long.parseLong(array[2]);
                mSystemAfter.systemTime = Long.parseLong(array[3]);
                mSystemAfter.idleTime = Long.parseLong(array[4]);
                mSystemAfter.iowaitTime = Long.parseLong(array[5]);
                mSystemAfter.irqTime = Long.parseLong(array[6]);
                mSystemAfter.softirqTime = Long.parseLong(array[7]);
                mSystemAfter.stealstolenTime = Long.parseLong(array[8]);
                mSystemAfter.guestTime = Long.parseLong(array[9]);
                mSystemAfter.deviceUptimeMillis = time;
            } catch (NumberFormatException e) {
                RVLogger.e(TAG, "cpu data format exception");
            }
        } else {
            RVLogger.e(TAG, "cpu data length exception");
        }
    }

    // The process name in parentheses may contain spaces, so it is replaced
    // by a placeholder before splitting and put back as the second field.
    private String[] extractNonDeviceStatFileContent(String status) {
        // Example: "123 (my app) S 1" becomes "123 X S 1", splits to ["123","X","S","1"], and slot
        // 1 is set back to "my app". lastIndexOf keeps a name containing ")" whole; with no "("
        // substring throws, which getCpuUsage catches and turns into null.
        int beg = status.indexOf('(');
        int last = status.lastIndexOf(')');
        String nouse1 = status.substring(0, beg);
        String tmpThread = status.substring(beg + 1, last);
        String nouse2 = status.substring(last + 1);
        String tobeReplace = nouse1 + "X" + nouse2;
        String[] array = tobeReplace.split("\\s");
        if (array.length > 1) {
            array[1] = tmpThread;
        } else {
            return null;
        }
        return array;
    }

    private String[] extractDeviceStatFileForCpuLine(String status) {
        // Only the line starting "cpu " with a space matches, which is the aggregate row rather
        // than per-core rows such as "cpu0"; null when absent.
        String[] array = status.split("\\n");
        for(String s : array) {
            if (s.startsWith("cpu ")) {
                return s.split("\\s+");
            }
        }
        return null;
    }

    /**
     * Raw tick counters from one reading, plus the wall-clock millisecond time of that reading in
     * deviceUptimeMillis; the private constructor limits creation to CpuCollector.
     */
    public static class CpuSnapshot {
        public long userTime = 0L;
        public long systemTime = 0L;
        public long niceTime = 0L;
        public long idleTime = 0L;
        public long iowaitTime = 0L;
        public long irqTime = 0L;
        public long softirqTime = 0L;
        public long stealstolenTime = 0L;
        public long guestTime = 0L;
        public long guestNiceTime = 0L;
        public long childrenUserTime = 0L;
        public long childrenSystemTime = 0L;
        public long deviceUptimeMillis = 0L;

        private CpuSnapshot() {
        }
    }
}
