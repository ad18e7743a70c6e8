/* Stand-in for a bound remote service's AIDL interface (outside code): only the binder plumbing that turns a bound
   service's IBinder into the interface; no calls are known. */
package app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteService extends IInterface {

    abstract class Stub extends Binder implements RemoteService {
        private static final String DESCRIPTOR = "app.RemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteService) {
                return (RemoteService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements RemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
