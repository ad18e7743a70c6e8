/* Stand-in for the network SDK's AIDL network service interface (outside SDK): sends a request and answers it
   synchronously or through a listener; the Stub serves callers in this process only. */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteNetwork extends IInterface {

    NetworkResponse syncSend(ParcelableRequest request) throws RemoteException;

    ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    abstract class Stub extends Binder implements RemoteNetwork {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.RemoteNetwork";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteNetwork asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteNetwork ? (RemoteNetwork) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
