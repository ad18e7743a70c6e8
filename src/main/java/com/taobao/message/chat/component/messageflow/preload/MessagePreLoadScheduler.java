/*
 * Holds one static pool for preload tasks, built in the static initializer. doAsyncRun submits
 * work to it and getExecutorService exposes it. If building the pool throws, the field stays null
 * and the failure is logged and counted. After that, each doAsyncRun call only logs and drops its
 * task.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 预加载任务调度器
 */
public class MessagePreLoadScheduler {

  public static transient volatile IpChange $ipChange;
  private static volatile ExecutorService executorService;

  static {
    try {
      // The cast on the next line requires a ThreadPoolExecutor; any exception from it or from
      // construction lands in the catch below. allowCoreThreadTimeOut lets core threads exit too,
      // so an idle pool keeps no threads.
      executorService = new SaturativeExecutor(3, 8,"messageResPreLoad", 60);
      ((ThreadPoolExecutor)executorService).allowCoreThreadTimeOut(true);
    } catch (Exception e) {
      e.printStackTrace();
      MessageLog.e("MessagePreLoadScheduler",  " error: "+e);
      MessagePreLoadMonitor.commitCreateScheduleErrorCount();
    }
  }


  public static void doAsyncRun(BaseRunnable runnable) {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("doAsyncRun.(Lcom/taobao/message/kit/threadpool/BaseRunnable;)V", new Object[]{runnable});
      return;
    }
    if (executorService != null) {
      // Returns at once; the runnable runs later on a pool thread.
      executorService.execute(runnable);
    } else {
      MessageLog.e("MessagePreLoadScheduler",  " doAsyncRun executorService is null ");
    }

  }


  public static ExecutorService getExecutorService() {
    IpChange change = $ipChange;
    if (change != null) {
      return (ExecutorService) change.ipc$dispatch("getExecutorService.()Ljava/util/concurrent/ExecutorService;", new Object[0]);
    }
    // Can be null if the static initializer failed.
    return executorService;
  }



}
