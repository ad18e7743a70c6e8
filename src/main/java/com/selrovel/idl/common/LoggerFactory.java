/*
 * Holds one process-wide Logger set through setLogger; getLogger returns it, or a new StdoutLogger
 * on every call while none is set.
 */
package com.selrovel.idl.common;

public class LoggerFactory {

    private static Logger logger;

    public static void setLogger(Logger logger) {
       LoggerFactory.logger = logger;
    }

    public static Logger getLogger() {
        Logger logger = LoggerFactory.logger;
        if (logger != null) {
            return logger;
        }
        return new StdoutLogger();
    }
}
