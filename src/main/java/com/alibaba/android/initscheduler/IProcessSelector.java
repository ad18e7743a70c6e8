package com.alibaba.android.initscheduler;

/**
 * Picks the processes in which an init job runs.
 */
public interface IProcessSelector {
    /** True where the job runs in the process of this name. */
    boolean isSelectedProcess(String process);
}
