/* Stand-in for the network SDK's AIDL listener interface (outside SDK): told of a request's response code, data,
   end and of a degrade; the Stub serves callers in this process only (no cross-process calls here). */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelableNetworkListener extends IInterface {

    void onDataReceived(DefaultProgressEvent progress, ParcelableObject context) throws RemoteException;

    void onFinished(DefaultFinishEvent finishEvent, ParcelableObject context) throws RemoteException;

    boolean onResponseCode(int resultCode, ParcelableHeader header, ParcelableObject context) throws RemoteException;

    byte getListenerState() throws RemoteException;

    boolean onDegrade() throws RemoteException;

    abstract class Stub extends Binder implements ParcelableNetworkListener {

        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableNetworkListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ParcelableNetworkListener ? (ParcelableNetworkListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
