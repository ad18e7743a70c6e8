/*
 * Lists the three states a trace-debug WebSocket channel moves through, and provides an ipc$super
 * entry point that always ends in an exception.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum TraceDebugWSChannelStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECT;
    
    public static transient volatile IpChange $ipChange;

    /**
     * Always throws. No method name is matched, so the InstantReloadException naming methodName
     * and its hashCode is caught and rethrown unchecked through rethrow. A null methodName fails
     * on hashCode and is rethrown the same way.
     */
    public static Object ipc$super(TraceDebugWSChannelStatus traceDebugWSChannelStatus, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/tracedebug/ws/TraceDebugWSChannelStatus"));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private TraceDebugWSChannelStatus() {
    }
}
