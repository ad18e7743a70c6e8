/*
 * Pairs a user job with its scheduling settings: a name for logging, an optional process selector,
 * the key-job flag and a start delay in milliseconds. JobList reads these through the accessors to
 * decide whether, when and with what blocking a job runs, and execute passes the action straight
 * to the wrapped job.
 */
package com.alibaba.android.initscheduler;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 包装用户添加的初始化任务，减少在job创建时候每个job都需要携带相关变量参数问题
 */

public class WrappedInitJob {
    public transient static volatile IpChange $ipChange;

    /**
     * 任务的名称，用于log输出
     */
    public String name;
    /**
     * 初始化任务
     */
    public IInitJob job;
    /**
     * 进程选择器，用于确定任务在哪些进程中可以进行初始化，默认null的情况下，代表在每一个进程中都要执行
     */
    public IProcessSelector selector;
    /**
     * 当前任务是否是关键异步任务，如果是的话，需要等待当前任务完成后，才可以执行下一级别的joblist
     */
    public boolean isKeyJob;
    /**
     * 当前异步线程调度前延迟的时间，单位ms
     */
    public long delay;

    public String getName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return name;
    }

    public boolean isKeyJob() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isKeyJob.()Z", new Object[]{this});
        }
        return isKeyJob;
    }

    public long getDelay() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getDelay.()J", new Object[]{this})).longValue();
        }
        return delay;
    }

    public boolean isSelectedProcess(String process) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isSelectedProcess.(Ljava/lang/String;)Z", new Object[]{this, process});
        }
        // A null selector means every process runs the job; otherwise the selector decides from
        // the process name.
        return selector != null ? selector.isSelectedProcess(process) : true;
    }

    public WrappedInitJob(String name, IInitJob job,
                          IProcessSelector selector, boolean isKeyJob, long delay) {
        this.name = name;
        this.job = job;
        this.selector = selector;
        this.isKeyJob = isKeyJob;
        this.delay = delay;
    }
    /**
     * 开始执行当前所持有的job对象
     * @param action
     */
    public void execute(final String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("execute.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        // The job is non-null when created through InitFlow.addInitJob, which drops null jobs; its
        // exceptions are not caught here but in ParallelTask.
        job.execute(action);
    }
}
