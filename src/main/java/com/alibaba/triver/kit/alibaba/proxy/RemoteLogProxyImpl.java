/*
 * Forwards trace logs to the WMLog remote logging library. Each of the four public methods builds
 * one WMLog record from a tag and a mapped level, and makes it either an event (buildEvent) or a
 * point (buildPoint) named by namespace and action. The record is then linked to a parent via
 * linkID, gets every params entry and the optional msg as extras, and is written. The two
 * WithError variants also set an error code and an error message. getLogLevel translates the
 * interface's LogLevel into WMLog's level enum, and a non-null $ipChange hook takes over any
 * method call.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.triver.trace.IRemoteLogProxy;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weaver.log.IWMLog;
import com.taobao.weaver.log.WMLog;

import java.util.Map;

public class RemoteLogProxyImpl implements IRemoteLogProxy {
    
    public static transient volatile IpChange $ipChange;
    
    @Override
    public void eventLog(String tag, LogLevel level, String namespace, String linkID, String msg, String action, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("eventLog.(Ljava/lang/String;Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, tag, level, namespace, linkID, msg, action, params});
            return;
        }
        // The chain maps the level first, then sets the record kind and name, then the parent
        // link; linkID is passed on without a null check.
        WMLog log = WMLog.getInstance(tag, getLogLevel(level)).buildEvent(namespace, action).parentID(linkID);
        // A null params map is allowed and simply adds no extras.
        if (params != null) {
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                log.extra(entry.getKey(), entry.getValue());
            }
        }
        // msg is added under the extra key "message" after all params entries, and only when it is
        // non-null.
        if (msg != null) {
            log.extra("message", msg);
        }
        // writeLog is the last step, called once every field has been set.
        log.writeLog();
    }
    
    @Override
    public void eventLogWithError(String tag, LogLevel level, String namespace, String linkID, String msg, String action, int errorCode, String errorMessage, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // errorCode is boxed into an Integer because the dispatch arguments travel as an
            // Object array.
            ipChange.ipc$dispatch("eventLogWithError.(Ljava/lang/String;Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/util/Map;)V", new Object[]{this, tag, level, namespace, linkID, msg, action, new Integer(errorCode), errorMessage, params});
            return;
        }
        WMLog log = WMLog.getInstance(tag, getLogLevel(level)).buildEvent(namespace, action).parentID(linkID);
        if (params != null) {
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                log.extra(entry.getKey(), entry.getValue());
            }
        }
        // The error fields are set unconditionally, so a null errorMessage is passed on as is.
        log.errorCode(errorCode);
        log.errorMessage(errorMessage);
        if (msg != null) {
            log.extra("message", msg);
        }
        log.writeLog();
    }
    
    @Override
    public void pointLog(String tag, LogLevel level, String namespace, String linkID, String msg, String action, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pointLog.(Ljava/lang/String;Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, tag, level, namespace, linkID, msg, action, params});
            return;
        }
        // Same steps as eventLog, except the record is built with buildPoint instead of
        // buildEvent.
        WMLog log = WMLog.getInstance(tag, getLogLevel(level)).buildPoint(namespace, action).parentID(linkID);
        if (params != null) {
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                log.extra(entry.getKey(), entry.getValue());
            }
        }
        if (msg != null) {
            log.extra("message", msg);
        }
        log.writeLog();
    }
    
    @Override
    public void pointLogWithError(String tag, LogLevel level, String namespace, String linkID, String msg, String action, int errorCode, String errorMessage, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pointLogWithError.(Ljava/lang/String;Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/util/Map;)V", new Object[]{this, tag, level, namespace, linkID, msg, action, new Integer(errorCode), errorMessage, params});
            return;
        }
        // Point counterpart of eventLogWithError: buildPoint plus the error code and the error
        // message.
        WMLog log = WMLog.getInstance(tag, getLogLevel(level)).buildPoint(namespace, action).parentID(linkID);
        if (params != null) {
            for (Map.Entry<String, Object> entry: params.entrySet()) {
                log.extra(entry.getKey(), entry.getValue());
            }
        }
        log.errorCode(errorCode);
        log.errorMessage(errorMessage);
        if (msg != null) {
            log.extra("message", msg);
        }
        log.writeLog();
    }
    
    private IWMLog.WMLogLevel getLogLevel(LogLevel level) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IWMLog.WMLogLevel) ipChange.ipc$dispatch("getLogLevel.(Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;)Lcom/taobao/weaver/log/IWMLog$WMLogLevel;", new Object[]{this, level});
        }
        // A null level falls back to debug, which is also the result for any value that has no
        // case below.
        if (level == null) {
            return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
        // Info, Error, Verbose and Warn map one-to-one; for example, Warn gives WMLogLevelWarn.
        switch (level) {
            case Info:
                return IWMLog.WMLogLevel.WMLogLevelInfo;
            case Error:
                return IWMLog.WMLogLevel.WMLogLevelError;
            case Verbose:
                return IWMLog.WMLogLevel.WMLogLevelVerbose;
            case Warn:
                return IWMLog.WMLogLevel.WMLogLevelWarn;
        }
        return IWMLog.WMLogLevel.WMLogLevelDebug;
    }
}
