package com.alibaba.triver.trace;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * Writes the mini-app runtime's remote log: events and points of a link (by its id), with or
 * without an error, at a level.
 */
public interface IRemoteLogProxy extends Proxiable {
    enum LogLevel {
        Verbose,
        Debug,
        Info,
        Warn,
        Error
    }

    void eventLog(String tag, LogLevel level, String namespace, String linkID, String msg, String action, Map<String, Object> params);

    void eventLogWithError(String tag, LogLevel level, String namespace, String linkID, String msg, String action, int errorCode, String errorMessage, Map<String, Object> params);

    void pointLog(String tag, LogLevel level, String namespace, String linkID, String msg, String action, Map<String, Object> params);

    void pointLogWithError(String tag, LogLevel level, String namespace, String linkID, String msg, String action, int errorCode, String errorMessage, Map<String, Object> params);
}
