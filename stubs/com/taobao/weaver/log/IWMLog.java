/* Stand-in for the web-container log SDK's IWMLog (outside SDK, logging upload): the levels of its log records. */
package com.taobao.weaver.log;

public interface IWMLog {
    enum WMLogLevel {
        WMLogLevelVerbose,
        WMLogLevelDebug,
        WMLogLevelInfo,
        WMLogLevelWarn,
        WMLogLevelError
    }
}
