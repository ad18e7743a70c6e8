/* Stand-in for the log SDK's TraceIDCreater (outside SDK): trace ids made of a prefix the server sets and a time. */
package com.taobao.tao.log.trace;

public class TraceIDCreater {
    private static final TraceIDCreater INSTANCE = new TraceIDCreater();

    private String prefix;
    private long baseTime;
    private long sequence;

    public static TraceIDCreater getInstance() {
        return INSTANCE;
    }

    public synchronized void setBaseData(String prefix, long timestamp) {
        this.prefix = prefix;
        this.baseTime = timestamp;
        this.sequence = 0;
    }

    /** The prefix, the base time and a running number; null before the server set a prefix. */
    public synchronized String createTraceID() {
        return prefix == null ? null : prefix + baseTime + (sequence++);
    }
}
