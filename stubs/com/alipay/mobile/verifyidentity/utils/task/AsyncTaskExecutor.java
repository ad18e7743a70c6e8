/* Stand-in for the verify-identity SDK's background executor (outside SDK): runs named tasks on one background
 * thread. */
package com.alipay.mobile.verifyidentity.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        executor.execute(task);
    }
}
