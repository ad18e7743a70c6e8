/*
 * Runs tasks on whichever backend it was built with: an ExecutorService or another TimeScheduler.
 * Each constructor sets only one of the two. Immediate runs prefer the executor, while delayed
 * runs go only to the TimeScheduler. When $ipChange is set, calls go to ipc$dispatch instead.
 */
package com.taobao.message.chat.component.messageflow.dp;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

import java.util.concurrent.ExecutorService;

public class DpScheduler implements TimeScheduler {

    public static transient volatile IpChange $ipChange;

    private ExecutorService mExecutor;
    private TimeScheduler mSchedulerExecutor;

    public DpScheduler(ExecutorService executor){
        mExecutor = executor;
    }

    public DpScheduler(TimeScheduler schedulerExecutor){
        mSchedulerExecutor = schedulerExecutor;
    }

    @Override
    public void run(BaseRunnable runnable) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("run.(Lcom/taobao/message/kit/threadpool/BaseRunnable;)V", new Object[]{this, runnable});
            return;
        }
        // If both backends are null, for example after a constructor was given null, the task is
        // dropped without any error.
        if(mExecutor != null){
            mExecutor.execute(runnable);
        }else if(mSchedulerExecutor != null){
            mSchedulerExecutor.run(runnable);
        }
    }

    @Override
    public void run(BaseRunnable runnable, long time) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("run.(Lcom/taobao/message/kit/threadpool/BaseRunnable;J)V", new Object[]{this, runnable, new Long(time)});
            return;
        }
        // A scheduler built with an ExecutorService does nothing here, so delayed tasks are not
        // run at all.
        if(mSchedulerExecutor != null){
            mSchedulerExecutor.run(runnable,time);
        }
    }
}
