/*
 * Runs submitted tasks one at a time, in queue order, on one shared worker thread. A single
 * instance is built when the class loads and owns a pool with one core and one maximum thread over
 * an unbounded queue. execute hands each task to that pool, unless $ipChange is set, in which case
 * the call is forwarded through ipc$dispatch with its signature and arguments.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 同步的任务都放在一个线程中来执行.
 */
public class SingleTaskThreadPool {
    public static transient volatile IpChange $ipChange;
    private static SingleTaskThreadPool instance = new SingleTaskThreadPool();
    /**
     * Because the queue has no bound, the pool never starts a second thread and never rejects work
     * for lack of room. The sixty-second keep-alive applies only to threads beyond the core
     * thread, and there are none.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue());

    public static SingleTaskThreadPool getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (SingleTaskThreadPool) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/roam/SingleTaskThreadPool;", new Object[0]);
    }

    public void execute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.threadPoolExecutor.execute(runnable);
        } else {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        }
    }
}
