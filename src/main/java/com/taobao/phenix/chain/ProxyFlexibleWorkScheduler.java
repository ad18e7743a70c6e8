/*
 * Forwards scheduling calls to a replaceable host FlexibleWorkScheduler, so callers keep one
 * Scheduler reference while the executor behind it changes. Every method synchronizes on the
 * proxy. A host swap therefore cannot interleave with a schedule, status or main-thread query, and
 * each call reaches whichever host was current when it took the lock.
 */
package com.taobao.phenix.chain;

import com.taobao.phenix.common.UnitedLog;
import com.taobao.rxm.schedule.FlexibleWorkScheduler;
import com.taobao.rxm.schedule.ScheduledAction;
import com.taobao.rxm.schedule.Scheduler;

public class ProxyFlexibleWorkScheduler implements Scheduler {
    private FlexibleWorkScheduler mHostScheduler;

    public ProxyFlexibleWorkScheduler(FlexibleWorkScheduler scheduler) {
        mHostScheduler = scheduler;
    }

    /**
     * Both the current and the new host must be non-null, since their names are logged first. The
     * old host's thread pool is shut down only when a different host is passed and the old one is
     * not the shared scheduler. The new host is installed in every case.
     */
    public synchronized void setHostScheduler(FlexibleWorkScheduler scheduler, FlexibleWorkScheduler sharedScheduler) {
        UnitedLog.i("Scheduler", "the host of proxy scheduler change from %s to %s", mHostScheduler.getName(), scheduler.getName());
        if (scheduler != mHostScheduler && mHostScheduler != sharedScheduler) {//shutdown the previous if not the shared scheduler
            mHostScheduler.getThreadPoolExecutor().shutdown();
            UnitedLog.i("Scheduler", "%s(the previous host of proxy scheduler) has been shutdown", mHostScheduler.getName());
        }
        mHostScheduler = scheduler;
    }

    @Override
    public synchronized void schedule(ScheduledAction action) {
        mHostScheduler.schedule(action);
    }

    @Override
    public synchronized String getStatus() {
        return mHostScheduler.getStatus();
    }

    @Override
    public synchronized boolean isScheduleMainThread() {
        return mHostScheduler.isScheduleMainThread();
    }
}
