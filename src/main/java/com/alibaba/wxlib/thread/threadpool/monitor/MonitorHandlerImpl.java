/*
 * Connects thread-pool lifecycle hooks to a StackSampler. commit() adds a task to mWxRunnableList
 * and starts sampling. beforeExecute() stamps the worker thread and start time. afterExecute()
 * clears the dead-cycle flag, reports the task's stack, removes the task and stops the sampler
 * once the list is empty. terminated() clears and stops it. Each hook posts its work to the timer
 * Handler, so list changes and sampler calls run in post order on that Handler's thread, not on
 * pool threads.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import android.os.Handler;

import com.alibaba.wxlib.thread.threadpool.WxRunnable;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class MonitorHandlerImpl implements MonitorHandler {

    public List<WxRunnable> mWxRunnableList = new ArrayList<>();
    public StackSampler mStackSampler;
    private Handler mHandler;

    public MonitorHandlerImpl(int coreThreadsNum) {
        // The sampler receives this same list object and reads the tasks that commit() adds.
        this.mStackSampler = new StackSampler(coreThreadsNum, mWxRunnableList);
        this.mStackSampler.setBlockInterceptor(BlockInterceptor.DEFAULT);
        // setThreshold clamps to 8000 ms, so the debug runTime of 5000 becomes 8000, giving a
        // dead-cycle limit of 64000.
        if (SysUtil.isDebug()) {
            MonitorConstants.waitTime = 8000;
            MonitorConstants.runTime = 5000;
            MonitorConstants.dumpTraceTime = 10*60*1000;
        } else {
            MonitorConstants.waitTime = 10000;
            MonitorConstants.runTime = 8000;
            MonitorConstants.dumpTraceTime = 60 * 60 * 1000;
        }
        mStackSampler.setThreshold(MonitorConstants.waitTime, MonitorConstants.runTime);
        mHandler = HandlerThreadFactory.getTimerThreadHandler();
    }

    @Override
    public void commit(final WxRunnable runnable) {
        if(!ThreadPoolMonitorSwitch.sMonitorSwitch){
            return;
        }
        // A null task, or no timer Handler, drops the commit silently.
        if (runnable == null || mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    mWxRunnableList.add(runnable);
                    mStackSampler.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void beforeExecute(final Thread thread, final Runnable runnable) {
        if (mHandler == null || runnable == null) {
            return;
        }
        if(!ThreadPoolMonitorSwitch.sMonitorSwitch){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This post is queued before the task's afterExecute post on the same Handler, so
                // the thread and start time are set before afterExecute reads them.
                if (runnable != null && runnable instanceof WxRunnable) {
                    WxRunnable wxRunnable = (WxRunnable) runnable;
                    wxRunnable.mThread = thread;
                    wxRunnable.startRunTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public void afterExecute(final Runnable runnable, Throwable throwable) {
        // Only WxRunnable tasks are tracked. Other runnables never enter the list.
        if (runnable == null || !(runnable instanceof WxRunnable) || mHandler == null) {
            return;
        }
        if(!ThreadPoolMonitorSwitch.sMonitorSwitch){
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WxRunnable wxRunnable = (WxRunnable) runnable;
                mStackSampler.clearDeadCycleFlag();
                // mThread stays null if the beforeExecute post was skipped, for example because
                // the switch was off then.
                if (wxRunnable.mThread != null) {
                    mStackSampler.onPostBlockTaskStack(wxRunnable.mThread.getName(), wxRunnable.runTime);
                }
                mWxRunnableList.remove(runnable);
                // Sampling stops as soon as no committed task remains. The next commit restarts
                // it.
                if (mWxRunnableList.size() == 0) {
                    mStackSampler.stop();
                }
            }
        });
    }

    @Override
    public void terminated() {
        if (mHandler == null) {
            return;
        }

        // The monitor switch is not checked here, so cleanup runs even after monitoring is turned
        // off.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStackSampler.clear();
                mStackSampler.stop();
            }
        });
    }

    /**
     * Both values go through the sampler's 8000 ms minimum.
     */
    public void setBlockTime(long waitTime, long runOverTime) {
        mStackSampler.setThreshold(waitTime, runOverTime);
    }
}
