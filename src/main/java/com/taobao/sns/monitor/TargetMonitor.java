/*
 * Measures monitor points and commits each one to UtMonitor as a map of key, type and data.
 * BaseMonitor commits a given value directly. TimeMonitor and the four-argument
 * NetFlowMonitor.monitor are paired begin and end calls: the begin value stays in a static map
 * under its name until the matching end reports the difference and removes it. Traffic figures are
 * the app uid's received plus sent bytes from TrafficStats.
 */
package com.taobao.sns.monitor;

import android.net.TrafficStats;
import android.os.Process;

import com.taobao.sns.monitor.MethodMonitor.UtMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控点的计量与上报：数值、时长（起点到终点）和流量（本应用收发的字节数），
 * 以 key / type / data 三个参数交给 UtMonitor 上报
 */
public class TargetMonitor {

    /**
     * A null key or type becomes an empty string, so the map never holds null. Data is sent as
     * decimal text, for example 1200 becomes "1200".
     */
    private static Map<String, String> args(String key, String type, long data) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(MonitorTag.KEY_ARGS1, key == null ? "" : key);
        map.put(MonitorTag.TYPE_ARGS2, type == null ? "" : type);
        map.put(MonitorTag.DATA_ARGS3, String.valueOf(data));
        return map;
    }

    /**
     * 直接上报一个数值
     */
    public static class BaseMonitor {
        public static void monitor(long value, String page, String point, String key, String type) {
            UtMonitor.commit(page, point, args(key, type, value));
        }
    }

    /**
     * 时长：isBegin 为 true 时记下起点，为 false 时上报与起点之差并去掉起点；没有起点的终点不上报
     */
    public static class TimeMonitor {
        /**
         * Begin times by key, shared by all callers and guarded by the synchronized methods. Two
         * measurements under one key overwrite each other's begin.
         */
        private static final Map<String, Long> sBegins = new HashMap<String, Long>();

        public static synchronized void monitor(long time, String page, String point, String key, boolean isBegin) {
            if (isBegin) {
                sBegins.put(key, time);
            } else {
                // remove makes each begin usable once, so a second end with the same key reports
                // nothing. For example, a begin at 1000 and an end at 1350 report 350.
                Long begin = sBegins.remove(key);
                if (begin != null) {
                    UtMonitor.commit(page, point, args(key, null, time - begin));
                }
            }
        }

        public static synchronized void removeBegin(String key) {
            sBegins.remove(key);
        }
    }

    /**
     * 流量：本应用收发的字节数
     */
    public static class NetFlowMonitor {
        private static final Map<String, long[]> sBegins = new HashMap<String, long[]>();

        public static long currentTotalBytes() {
            int uid = Process.myUid();
            // TrafficStats gives a negative value when the figure is unsupported. Clamping each
            // part to 0 keeps that from pulling the sum down.
            return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        }

        /** 上报从 startNetFlow（currentTotalBytes 的值）到现在用掉的流量 */
        public static void monitor(long startNetFlow, String page, String point, String name, String type) {
            // Keeps no state; the caller holds the start value. For example, a start of 5000 and a
            // current total of 7048 report 2048.
            UtMonitor.commit(page, point, args(name, type, currentTotalBytes() - startNetFlow));
        }

        /** isBegin 为 true 时记下收发字节数，为 false 时分别上报收（rx）和发（tx）的用量 */
        public static synchronized void monitor(String page, String point, String name, boolean isBegin) {
            int uid = Process.myUid();
            long rx = Math.max(0, TrafficStats.getUidRxBytes(uid));
            long tx = Math.max(0, TrafficStats.getUidTxBytes(uid));
            if (isBegin) {
                // Received and sent bytes are kept apart so the end call can report each one;
                // index 0 is received and index 1 is sent.
                sBegins.put(name, new long[]{rx, tx});
            } else {
                long[] begin = sBegins.remove(name);
                if (begin != null) {
                    UtMonitor.commit(page, point, args(name, MonitorTag.RX_TYPE, rx - begin[0]));
                    UtMonitor.commit(page, point, args(name, MonitorTag.TX_TYPE, tx - begin[1]));
                }
            }
        }
    }
}
