package com.taobao.android.riverlogger.inspector;

/**
 * How urgently a message goes to the debugger: low ones may be dropped when the channel is busy.
 */
public enum MessagePriority {
    Low, Normal, High
}
