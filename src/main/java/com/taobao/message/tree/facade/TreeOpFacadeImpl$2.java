/*
 * Rejection handler installed on the shared write executor: when that executor rejects a task,
 * DiscardOldestPolicy drops the oldest queued task and retries the new one, then an error is
 * logged.
 */
package com.taobao.message.tree.facade;

import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ThreadPoolExecutor;

public class TreeOpFacadeImpl$2 extends ThreadPoolExecutor.DiscardOldestPolicy {
    public final TreeOpFacadeImpl facade;

    public TreeOpFacadeImpl$2(TreeOpFacadeImpl facade) {
        this.facade = facade;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        super.rejectedExecution(runnable, threadPoolExecutor);
        MessageLog.e("TreeOpFacadeImpl", "rejectedExecution task");
    }
}
