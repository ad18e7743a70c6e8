/* Stand-in for the business error reporting SDK's BizErrorModule (outside SDK): one business error report. */
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

public class BizErrorModule {
    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public String exceptionVersion;
    public Thread thread;
    public Throwable throwable;
    public Map<String, Object> exceptionArgs;
}
