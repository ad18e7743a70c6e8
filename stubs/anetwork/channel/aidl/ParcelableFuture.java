/* Stand-in for the network SDK's AIDL future (outside SDK): the answer of a request sent with asyncSend; it lives in
   this process. */
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableFuture {

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    /** Waits at most timeoutMillis for the answer; null when there is none by then. */
    NetworkResponse get(long timeoutMillis) throws RemoteException;
}
