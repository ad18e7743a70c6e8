package com.alibaba.android.initscheduler;

/**
 * One initialization task of an init flow; the action names what starts it.
 */
public interface IInitJob {
    void execute(String action);
}
