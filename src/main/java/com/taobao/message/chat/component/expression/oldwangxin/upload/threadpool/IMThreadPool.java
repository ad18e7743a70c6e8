/*
 * Connects the upload framework's thread-pool interface to the app's shared ThreadPoolManager.
 * Each submitted Runnable is wrapped in a BaseRunnable and run asynchronously there, and this
 * class owns no threads itself.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.threadpool;

import com.alibaba.sharkupload.core.threadpool.IThreadPool;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

public class IMThreadPool implements IThreadPool{

    @Override
    public void execute(final Runnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }
}
