/*
 * Prints debug output to standard output, gated by the static flags in StableProbeConfig, and
 * builds tagged exceptions. Each log or link call prints a begin banner, then the message split by
 * logLarge into lines of at most 2000 characters, then an end banner.
 */
package com.taobao.stable.probe.sdk.log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.stable.probe.sdk.core.StableProbeConfig;

/***
 * StableProbe日志
 *
 * 
 */
public class StableProbeLog {

    /**
     * 异常标签
     */
    private static final String STABLE_PROBE_EXCEPTION_TAG = "StableProbeException";

    /**
     * 链路标签
     */
    private static final String STABLE_PROBE_LINK_TAG = "StableProbeLink";

    public static void log(String tag, String log) {
        if (StableProbeConfig.isOpenLog) {
            System.out.println(tag + " ---> begin  =============================================================  ");
            logLarge(tag, log, 2000);
            System.out.println(tag + " ---> end  =============================================================  ");
        }
    }

    public static void link(String log) {
        if (StableProbeConfig.isOpenLinkLog) {
            System.out.println(STABLE_PROBE_LINK_TAG + " ---> begin  =============================================================  ");
            logLarge(STABLE_PROBE_LINK_TAG, log, 2000);
            System.out.println(STABLE_PROBE_LINK_TAG + " ---> end  =============================================================  ");
        }
    }

    public static void link(String log, Object data) {
        if (StableProbeConfig.isOpenLinkLog) {
            System.out.println(STABLE_PROBE_LINK_TAG + " ---> begin  =============================================================  ");
            // The data object is serialized with fastjson and appended directly after the message
            // text with no separator.
            logLarge(STABLE_PROBE_LINK_TAG, log + JSONObject.toJSONString(data), 2000);
            System.out.println(STABLE_PROBE_LINK_TAG + " ---> end  =============================================================  ");
        }
    }

    /**
     * Only creates the exception with the tag prefixed to the message; the caller decides whether
     * to throw it.
     */
    public static Exception exception(String msg) {
        Exception exception = new Exception(STABLE_PROBE_EXCEPTION_TAG + " | " + msg);
        return exception;
    }

    /**
     * Recurses on the rest after each full chunk: a 4500-character log prints 2000, recurses on
     * the remaining 2500, which prints 2000 and then the final 500. A null log throws
     * NullPointerException here.
     */
    private static void logLarge(String tag, String log, int length) {
        if (log.length() > length) {
            String chunk = log.substring(0, length);
            System.out.println(tag + " --->  " + chunk);
            // The remainder is compared with strictly greater-than, so an exactly 4000-character
            // log prints two 2000-character chunks without recursing.
            if (log.length() - length > length) {
                logLarge(tag, log.substring(length, log.length()), length);
            } else {
                chunk = log.substring(length, log.length());
                System.out.println(tag + " --->  " + chunk);
            }
        } else {
            System.out.println(tag + " --->  " + log);
        }

    }

}
