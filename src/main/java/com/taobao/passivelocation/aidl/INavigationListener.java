/*
 * Binder plumbing for a one-method callback that carries a LocationDTO between processes. A
 * receiver calls Stub.asInterface on an IBinder: it gets the object itself when that binder lives
 * in the same process, and otherwise a Proxy. The Proxy writes the interface token, a presence
 * flag and the location into a Parcel, then transacts. The remote Stub.onTransact checks the
 * token, reads the flag and the location back in the same order, and calls onNavigationResult on
 * the implementation.
 */
package com.taobao.passivelocation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the passive location service of each position its navigation finds, across processes.
 */
public interface INavigationListener extends IInterface {

    void onNavigationResult(LocationDTO location) throws RemoteException;

    abstract class Stub extends Binder implements INavigationListener {
        private static final String DESCRIPTOR = "com.taobao.passivelocation.aidl.INavigationListener";
        /**
         * The transaction code of the single method; Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_onNavigationResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same
            // process returns it and no parceling happens.
            attachInterface(this, DESCRIPTOR);
        }

        public static INavigationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INavigationListener) {
                return (INavigationListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onNavigationResult) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 means the caller passed null; any other value means a
                // LocationDTO follows, read in the order writeToParcel wrote it.
                onNavigationResult(data.readInt() != 0 ? LocationDTO.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            // INTERFACE_TRANSACTION asks for the descriptor, and every other code goes to Binder's
            // default handling.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INavigationListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNavigationResult(LocationDTO location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (location != null) {
                        data.writeInt(1);
                        location.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onNavigationResult, data, reply, 0);
                    // Turns an exception that the remote side wrote into the reply into an
                    // exception thrown here.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
