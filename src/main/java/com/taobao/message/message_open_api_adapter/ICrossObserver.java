/*
 * Binder plumbing for three observer callbacks, so a result stream can cross back to the calling
 * process. Proxy turns each callback into a transaction whose code names it, and Stub.onTransact
 * reads the arguments and calls the local implementation. Results travel as JSON strings and
 * errors as two strings, so only text crosses the boundary. asInterface skips the Proxy when the
 * binder is local.
 */
package com.taobao.message.message_open_api_adapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Observer of an open API call made across processes (the binder interface that aidl would make):
 * each result as JSON, then an error (code, message) or the end.
 */
public interface ICrossObserver extends IInterface {

    void onNext(String json) throws RemoteException;

    void onError(String errCode, String errMsg) throws RemoteException;

    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements ICrossObserver {
        private static final String DESCRIPTOR = "com.taobao.message.message_open_api_adapter.ICrossObserver";
        /**
         * The three codes are consecutive, starting at FIRST_CALL_TRANSACTION. Proxy and
         * onTransact both depend on these exact values.
         */
        static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICrossObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICrossObserver) {
                return (ICrossObserver) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNext:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads one string, matching the single argument Proxy.onNext writes.
                    onNext(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the error code before the message, the same order in which
                    // Proxy.onError passes them to transact.
                    onError(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onComplete:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the interface token for completion.
                    onComplete();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICrossObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNext(String json) throws RemoteException {
                transact(TRANSACTION_onNext, json);
            }

            @Override
            public void onError(String errCode, String errMsg) throws RemoteException {
                transact(TRANSACTION_onError, errCode, errMsg);
            }

            @Override
            public void onComplete() throws RemoteException {
                transact(TRANSACTION_onComplete);
            }

            /**
             * Shared by all three callbacks: it writes the token and then each string in order.
             * The caller's argument order therefore decides what onTransact reads. Flags 0 makes
             * the transaction synchronous, so it waits for the reply.
             */
            private void transact(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    // Surfaces an exception written by the remote side. A transaction that cannot
                    // be delivered throws RemoteException from transact instead.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
