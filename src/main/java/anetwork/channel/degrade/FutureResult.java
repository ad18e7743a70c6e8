/*
 * Presents a replaceable ParcelableFuture as one future: get waits through replacements until the
 * delegate it read from is still the current one. setDelegate and refreshDelegate wake the waiters
 * in awaitDelegate, and once refreshDelegate has run, setDelegate is ignored. cancel, isCancelled
 * and isDone ask only the delegate present at call time, and they answer false while there is
 * none.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

/**
 * 可降级请求的 Future：先代理 SPDY 请求的 Future，降级后换成降级请求的 Future；get 等到最后一个代理的结果。
 */
public class FutureResult implements ParcelableFuture {

    private volatile ParcelableFuture delegate;

    /** 降级后不再接受最初的代理 */
    private volatile boolean refreshed;

    public FutureResult(ParcelableFuture delegate) {
        this.delegate = delegate;
    }

    public synchronized void setDelegate(ParcelableFuture delegate) {
        if (!refreshed) {
            this.delegate = delegate;
            notifyAll();
        }
    }

    public synchronized void refreshDelegate(ParcelableFuture delegate) {
        refreshed = true;
        this.delegate = delegate;
        notifyAll();
    }

    /**
     * Returns null on timeout or interrupt, restoring the interrupt flag; wait releases the
     * monitor so the setters can run.
     */
    private synchronized ParcelableFuture awaitDelegate(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (delegate == null) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return delegate;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) throws RemoteException {
        ParcelableFuture d = delegate;
        return d != null && d.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() throws RemoteException {
        ParcelableFuture d = delegate;
        return d != null && d.isCancelled();
    }

    @Override
    public boolean isDone() throws RemoteException {
        ParcelableFuture d = delegate;
        return d != null && d.isDone();
    }

    @Override
    public NetworkResponse get(long timeoutMillis) throws RemoteException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Each round uses only the time left, so the whole call stays within timeoutMillis;
            // with 0 left, a delegate that is already set is still returned.
            ParcelableFuture d = awaitDelegate(Math.max(0, end - System.currentTimeMillis()));
            if (d == null) {
                return null;
            }
            NetworkResponse response = d.get(Math.max(0, end - System.currentTimeMillis()));
            // If the delegate was replaced meanwhile, e.g. at 1.5 s into a 5 s get, the stale
            // result is dropped and the loop waits on the new delegate with about 3.5 s left.
            if (d == delegate) {
                return response;
            }
        }
    }
}
