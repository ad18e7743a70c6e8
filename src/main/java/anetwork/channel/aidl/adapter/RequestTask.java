/*
 * Wraps a Callable and pairs it with a one-shot latch. get() blocks until call() finishes or
 * cancel() runs. Cancellation and completion state are not kept here; both are read from whether
 * RemoteGetterHelper still holds the given future.
 */
package anetwork.channel.aidl.adapter;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import mtopsdk.common.util.TBSdkLog;

public class RequestTask implements Callable {

    private static final String TAG = "ANet.RequestTask";

    /**
     * The count is 1, so the first countDown releases every waiter in get(). Later get() calls
     * return at once.
     */
    private CountDownLatch locked = new CountDownLatch(1);

    private Callable<?> mCall;

    public RequestTask(Callable<?> call) {
        this.mCall = call;
    }

    public boolean cancel(FutureResponse future) {
        locked.countDown();
        // The latch is released even when future is null. In that case RemoteGetterHelper is not
        // called and false is returned.
        return future != null ? RemoteGetterHelper.removeTask(future) : false;
    }

    public boolean isCancelled(FutureResponse future) {
        return RemoteGetterHelper.containsTask(future);
    }

    /**
     * This is the exact negation of isCancelled for the same future.
     */
    public boolean isDone(FutureResponse future) {
        return !RemoteGetterHelper.containsTask(future);
    }

    public void get() throws InterruptedException {
        locked.await();
    }

    @Override
    public Object call() throws Exception {
        TBSdkLog.i(TAG, "[call]");
        // countDown is reached even if mCall throws, so get() does not keep waiting.
        try {
            // With a null mCall the task completes with a null result and still releases the
            // latch.
            return mCall != null ? mCall.call() : null;
        } finally {
            locked.countDown();
        }
    }
}
