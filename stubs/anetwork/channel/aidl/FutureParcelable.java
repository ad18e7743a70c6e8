/* Stand-in helper of the network SDK's AIDL future (outside SDK): a ParcelableFuture over a java.util.concurrent
   Future of the answer. */
package anetwork.channel.aidl;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FutureParcelable implements ParcelableFuture {

    private final Future<NetworkResponse> future;

    public FutureParcelable(Future<NetworkResponse> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public NetworkResponse get(long timeoutMillis) {
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
