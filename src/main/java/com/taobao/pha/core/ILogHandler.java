/*
 * Declares a logging sink with debug, warn, info and error calls, each optionally tagged with a
 * group, plus loggable() to report whether logging is on.
 */
package com.taobao.pha.core;

public interface ILogHandler {
    public static class LoggerLevel {
        /**
         * Levels rise with severity, from 1 to 4.
         */
        public static final int VERBOSE = 1;

        public static final int DEBUG = 2;

        public static final int WARN = 3;

        public static final int ERROR = 4;
    }

    boolean loggable();

    void logd(String message);

    void logd(String group, String message);

    void logw(String message);

    void logw(String group, String message);

    void logi(String message);

    void logi(String group, String message);

    void loge(String message);

    void loge(String group, String message);
}
