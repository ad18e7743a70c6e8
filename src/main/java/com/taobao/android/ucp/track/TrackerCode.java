package com.taobao.android.ucp.track;

/**
 * Outcome of a traced step: passed on, passed with a warning, or stopped the flow.
 */
public enum TrackerCode {
    PASS, WARNING, INTERRUPT
}
