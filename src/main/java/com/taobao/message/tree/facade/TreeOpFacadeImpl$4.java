/*
 * Rejection handler installed on the shared read executor: when that executor rejects a task,
 * DiscardOldestPolicy evicts the oldest queued task and retries the new one, then an error is
 * logged.
 */
package com.taobao.message.tree.facade;

import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ThreadPoolExecutor;

public class TreeOpFacadeImpl$4 extends ThreadPoolExecutor.DiscardOldestPolicy {
    public final TreeOpFacadeImpl facade;

    public TreeOpFacadeImpl$4(TreeOpFacadeImpl facade) {
        this.facade = facade;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        super.rejectedExecution(runnable, threadPoolExecutor);
        MessageLog.e("TreeOpFacadeImpl", "rejectedExecution task");
    }
}
