/*
 * Forwards each logging call unchanged to the TLog method of the same name, giving callers one
 * static entry point. Each level has a content-plus-arguments form and a tag-plus-content form,
 * and warn and error also take a Throwable.
 */
package com.taobao.prometheus;

import com.taobao.tao.log.TLog;

public class ETLog {

    /**
     * A two-string call such as logd("a", "b") resolves to the tag/content overload, because Java
     * tries matches without varargs first; only one string or three or more strings reach these
     * varargs forms.
     */
    public static void logv(String logContent, String... args) {
        TLog.logv(logContent, args);
    }

    public static void logd(String logContent, String... args) {
        TLog.logd(logContent, args);
    }

    public static void logi(String logContent, String... args) {
        TLog.logi(logContent, args);
    }

    public static void logw(String logContent, String... args) {
        TLog.logw(logContent, args);
    }

    public static void loge(String logContent, String... args) {
        TLog.loge(logContent, args);
    }

    public static void logv(String tag, String content) {
        TLog.logv(tag, content);
    }

    public static void logd(String tag, String content) {
        TLog.logd(tag, content);
    }

    public static void logi(String tag, String content) {
        TLog.logi(tag, content);
    }

    public static void logw(String tag, String content) {
        TLog.logw(tag, content);
    }

    public static void loge(String tag, String content) {
        TLog.loge(tag, content);
    }

    /**
     * Only warn and error have a form that takes a Throwable.
     */
    public static void logw(String tag, String msg, Throwable tr) {
        TLog.logw(tag, msg, tr);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.loge(tag, msg, tr);
    }
}
