/*
 * Wraps the Future of one Mtop request so callers can cancel it, asking for interruption if it is
 * running; an already-cancelled future is left alone.
 */
package com.cyrarex.mobile.mtop;

import java.util.concurrent.Future;

/**
 * 类功能描述：TaskController主要用于Mtop任务的管理，当前包含的功能为取消任务
 */
public class TaskController {
    private Future<EtaoMtopResult> mFuture;

    public TaskController(Future<EtaoMtopResult> future) {
        this.mFuture = future;
    }

    /**
     * 取消正在执行的Mtop任务
     */
    public void cancelTask() {
        if (!this.mFuture.isCancelled()) {
            this.mFuture.cancel(true);
        }
    }
}
