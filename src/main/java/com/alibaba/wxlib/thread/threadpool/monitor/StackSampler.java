package com.alibaba.wxlib.thread.threadpool.monitor;

import com.alibaba.wxlib.thread.threadpool.WxRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 线程堆栈采样
 * Samples the tasks of a pool while any is pending: a task that waits longer than the wait time
 * while every core thread is busy is a blocked pool; a task that runs longer than the run time
 * has its thread's stack recorded, reported when it ends; one that runs eight times as long is a
 * dead loop, reported at once (once until the flag is cleared).
 */
public class StackSampler extends AbstractSampler {

    private final int mCoreThreadsNum;
    private final List<WxRunnable> mRunnables;
    private final Set<WxRunnable> mReportedWaiting = new HashSet<>();
    private boolean mDeadCycleReported;

    public StackSampler(int coreThreadsNum, List<WxRunnable> runnables) {
        this.mCoreThreadsNum = coreThreadsNum;
        this.mRunnables = runnables;
    }

    public void setBlockInterceptor(BlockInterceptor interceptor) {
        this.mBlockInterceptor = interceptor;
    }

    public void clearDeadCycleFlag() {
        mDeadCycleReported = false;
    }

    public void clear() {
        mBlockThreadStack.clear();
        mReportedWaiting.clear();
    }

    @Override
    protected void doSample() {
        long now = System.currentTimeMillis();
        List<WxRunnable> runnables = new ArrayList<>(mRunnables);
        mReportedWaiting.retainAll(runnables);
        int running = 0;
        for (WxRunnable runnable : runnables) {
            if (runnable.mThread != null) {
                running++;
            }
        }
        for (WxRunnable runnable : runnables) {
            Thread thread = runnable.mThread;
            if (thread == null) {
                if (running >= mCoreThreadsNum && now - runnable.commitTime > mWaitTime
                        && mReportedWaiting.add(runnable)) {
                    mBlockInterceptor.onBlock(true, buildPoolLog(runnables, now));
                }
                continue;
            }
            runnable.runTime = now - runnable.startRunTime;
            if (runnable.runTime > mDeadCycleTime) {
                if (!mDeadCycleReported) {
                    mDeadCycleReported = true;
                    mBlockInterceptor.onDeadLock("dead loop in " + thread.getName() + ", running "
                            + runnable.runTime + "ms" + SEPARATOR + stackOf(thread));
                }
            } else if (runnable.runTime > mRunOverTime) {
                StringBuilder stack = mBlockThreadStack.get(thread.getName());
                if (stack == null) {
                    stack = new StringBuilder();
                    mBlockThreadStack.put(thread.getName(), stack);
                }
                if (stack.length() < aSizeLimit) {
                    stack.append(TIME_FORMATTER.format(new Date(now))).append(SEPARATOR).append(stackOf(thread));
                }
            }
        }
    }

    /**
     * Called when a task has ended: the stacks recorded while it ran too long are reported.
     */
    public void onPostBlockTaskStack(String threadName, long runTime) {
        StringBuilder stack = mBlockThreadStack.remove(threadName);
        if (stack != null) {
            mBlockInterceptor.onBlock(false, threadName + " ran " + runTime + "ms" + SEPARATOR + stack);
        }
    }

    private String buildPoolLog(List<WxRunnable> runnables, long now) {
        StringBuilder log = new StringBuilder("thread pool blocked, ").append(runnables.size())
                .append(" tasks pending").append(SEPARATOR);
        for (WxRunnable runnable : runnables) {
            Thread thread = runnable.mThread;
            if (thread != null) {
                log.append(thread.getName()).append(" running ").append(now - runnable.startRunTime)
                        .append("ms").append(SEPARATOR).append(stackOf(thread));
            }
        }
        return log.toString();
    }

    private static String stackOf(Thread thread) {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : thread.getStackTrace()) {
            stack.append("\tat ").append(element).append(SEPARATOR);
        }
        return stack.toString();
    }
}
