/*
 * Future over a RequestTask. It is added to RemoteGetterHelper in the constructor and removed in
 * run()'s finally block. run() executes the task on the caller's thread and stores its value in a
 * volatile field, which the get methods return once waiting ends. cancel, isCancelled and isDone
 * are delegated to the task, passing this future.
 */
package anetwork.channel.aidl.adapter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 一次请求的 Future：请求运行在 RequestTask 里，进行中时登记在 RemoteGetterHelper，运行结束或取消时移除。
 */
public class FutureResponse implements Future<Object> {

    private final RequestTask task;

    /**
     * volatile so a get on another thread sees the value run() stored; null until then.
     */
    private volatile Object result;

    public FutureResponse(RequestTask task) {
        this.task = task;
        RemoteGetterHelper.addTask(this);
    }

    /** 在调用方的线程上运行请求并记下结果 */
    public Object run() throws Exception {
        try {
            result = task.call();
            return result;
        } finally {
            // In finally so the future leaves the running set even when the task throws.
            RemoteGetterHelper.removeTask(this);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(this);
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled(this);
    }

    @Override
    public boolean isDone() {
        return task.isDone(this);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // Whatever the task's get returns is discarded; the answer is the value run() stored.
        task.get();
        return result;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Polls isDone with sleeps of at most 10 ms, shortening the last sleep to the time left; a
        // 25 ms timeout sleeps about 10, 10 and 5 ms before throwing TimeoutException.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!isDone()) {
            long remaining = deadline - System.nanoTime();
            if (remaining <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.sleep(Math.min(remaining, TimeUnit.MILLISECONDS.toNanos(10)));
        }
        // Reached only once isDone is true; the value still comes through the untimed get.
        return get();
    }
}
