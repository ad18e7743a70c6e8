/*
 * Binder plumbing for the single call method. On the serving side, Stub unmarshals a transaction
 * and invokes the implementation; on the client side, Proxy marshals the arguments. asInterface
 * returns the local object when the binder lives in the same process, and a Proxy otherwise. The
 * observer travels as a binder, so its callbacks reach the caller through ICrossObserver.
 */
package com.taobao.message.message_open_api_adapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The open API as OpenAPIService binds it for other processes (the binder interface that aidl would
 * make): calls an API by name with its JSON parameters and reports to the caller's observer.
 */
public interface ICallInterface extends IInterface {

    void call(String callName, String params, ICrossObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements ICallInterface {
        /**
         * Both sides must use the same string: writeInterfaceToken sends it and enforceInterface
         * checks it.
         */
        private static final String DESCRIPTOR = "com.taobao.message.message_open_api_adapter.ICallInterface";
        /**
         * This is the only transaction code, and Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallInterface) {
                return (ICallInterface) local;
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
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering it tells
                // callers which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_call:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the two strings and then the observer binder, in the exact order
                    // Proxy.call writes them. Changing the order on one side breaks the other.
                    call(data.readString(), data.readString(), ICrossObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void call(String callName, String params, ICrossObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callName);
                    data.writeString(params);
                    // A null observer is sent as a null binder, and asInterface on the other side
                    // turns it back into null.
                    data.writeStrongBinder(observer == null ? null : observer.asBinder());
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
