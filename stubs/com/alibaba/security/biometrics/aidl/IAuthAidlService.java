/* Stand-in for the biometrics service's binder interface (outside SDK, a device): process starts a
 * liveness session whose result comes back through the callback. No such service is part of this
 * build, so binding to it does not connect. */
package com.alibaba.security.biometrics.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthAidlService extends IInterface {

    void process(int type, Bundle params, IAuthCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAuthAidlService {
        static final String DESCRIPTOR = "com.alibaba.security.biometrics.aidl.IAuthAidlService";
        static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthAidlService) {
                return (IAuthAidlService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_process) {
                data.enforceInterface(DESCRIPTOR);
                int type = data.readInt();
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                // In this stub, IAuthCallback.Stub.asInterface gives null for a binder from
                // another process, so a callback sent across processes reaches process as null,
                // where AIDL-generated code would wrap it in a proxy.
                process(type, params, IAuthCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IAuthAidlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void process(int type, Bundle params, IAuthCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_process, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
