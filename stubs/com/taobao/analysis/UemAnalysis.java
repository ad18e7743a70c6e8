/* Stand-in for the user-experience monitoring SDK (outside SDK, monitoring): stages are not recorded or
 * uploaded; getTraceId gives a fresh id for the caller to pass back. */
package com.taobao.analysis;

import java.util.UUID;

public class UemAnalysis {

    public static String getTraceId() {
        return UUID.randomUUID().toString();
    }

    public static void start(String traceId, String module, String message, String stage) {
    }

    public static void end(String traceId, String module, String message, String stage) {
    }

    public static void forceCommit(String traceId, String module) {
    }
}
