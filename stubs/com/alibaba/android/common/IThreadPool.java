/* Stand-in for the common service kit's shared thread pool (outside SDK): runs tasks in the background; the
 * priority orders nothing here. */
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Callable<T> task, int priority);
}
