package com.alibaba.ariver.kernel.common.service.executor;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Hands out the executor for each kind of work: UI runs on the main thread, SYNC in the caller's
 * thread, the rest on background pools.
 */
public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);

    /** The pool for delayed and periodic work. */
    ScheduledThreadPoolExecutor getScheduledExecutor();
}
