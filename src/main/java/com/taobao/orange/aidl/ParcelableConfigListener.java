/*
 * Carries a config update across processes. A receiver extends Stub and gets onConfigUpdate from
 * incoming transactions, and a sender wraps the receiver's binder with asInterface. In the same
 * process asInterface gives the Stub itself and the call is direct; otherwise the Proxy writes the
 * interface token, namespace and map into a Parcel, and the Stub reads them back in that order.
 */
package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * A config listener that the config service in another process can call.
 */
public interface ParcelableConfigListener extends IInterface {

    void onConfigUpdate(String namespace, Map params) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableConfigListener {
        /**
         * Both sides must use this exact token; enforceInterface rejects a transaction that
         * carries another.
         */
        private static final String DESCRIPTOR = "com.taobao.orange.aidl.ParcelableConfigListener";
        static final int TRANSACTION_onConfigUpdate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object so queryLocalInterface finds it within its own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableConfigListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ParcelableConfigListener) {
                return (ParcelableConfigListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onConfigUpdate) {
                data.enforceInterface(DESCRIPTOR);
                String namespace = data.readString();
                // Reads in the order the Proxy writes: token, namespace, then map; readHashMap
                // loads the values with the receiver's class loader.
                Map params = data.readHashMap(getClass().getClassLoader());
                onConfigUpdate(namespace, params);
                // Lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ParcelableConfigListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfigUpdate(String namespace, Map params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(namespace);
                    data.writeMap(params);
                    // Flags 0 make the call wait for the reply.
                    remote.transact(TRANSACTION_onConfigUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether or not the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
