/*
 * Declares a second Binder interface with two calls, one that starts navigation with a callback
 * listener and one that releases it, along with its Stub and Proxy pair. A client gets an
 * implementation from Stub.asInterface, and the Proxy sends the listener's binder in the request.
 * onTransact turns that binder back into an INavigationListener through
 * INavigationListener.Stub.asInterface before calling the service. Every method first defers to
 * its class's static $ipChange hook when that hook is set.
 */
package com.taobao.passivelocation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public interface IPassiveLocationService2 extends IInterface {
    /**
     * The listener crosses the process boundary as a binder rather than as parceled data.
     */
    void startNavigation(INavigationListener listener) throws RemoteException;

    /**
     * Takes no argument, so the service side alone decides which listener to release.
     */
    void releaseListener() throws RemoteException;

    public static abstract class Stub extends Binder implements IPassiveLocationService2{
        public static transient volatile IpChange $ipChange;

        /**
         * This token differs from IPassiveLocationService's, so a request built for one interface
         * fails enforceInterface in the other.
         */
        private static final String DESCRIPTOR = "com.taobao.passivelocation.aidl.IPassiveLocationService2";

        /**
         * These codes repeat the values used by the first interface; they are told apart only by
         * DESCRIPTOR.
         */
        public static final int TRANSACTION_startNavigation = 1;
        public static final int TRANSACTION_releaseListener = 2;

        public static class Proxy implements IPassiveLocationService2 {
            public static transient volatile IpChange $ipChange;

            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("asBinder.()Landroid/os/IBinder;", new Object[]{this});
                        return (IBinder) result;
                    }
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getInterfaceDescriptor.()Ljava/lang/String;", new Object[]{this});
                        return (String) result;
                    }
                }
                return Stub.DESCRIPTOR;
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService2
            public void startNavigation(INavigationListener listener) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("startNavigation.(Lcom/taobao/passivelocation/aidl/INavigationListener;)V", new Object[]{this, listener});
                        return;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener fails the instanceof test and is sent as a null binder.
                    // Otherwise the listener's own binder is written, so the service side can call
                    // back through it.
                    data.writeStrongBinder(!(listener instanceof INavigationListener) ? null : listener.asBinder());
                    // Flag 0 blocks the caller until the service-side startNavigation has returned
                    // and the reply is written.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService2
            public void releaseListener() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("releaseListener.()V", new Object[]{this});
                        return;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Same routing as the first interface's ipc$super. Only the single matched hash reaches
         * super$onTransact, any other name ends in InstantReloadException, and everything thrown
         * leaves unchanged through rethrow$.
         */
        public static Object ipc$super(Stub stub, String methodName, Object... args) {
            try {
                if (methodName.hashCode() == 94517172) {
                    return new Boolean(stub.super$onTransact(((Number) args[0]).intValue(), (Parcel) args[1], (Parcel) args[2], ((Number) args[3]).intValue()));
                }
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/passivelocation/aidl/IPassiveLocationService2$Stub"));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        // Rethrows any throwable without wrapping it, bypassing checked-exception rules.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private boolean super$onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        public Stub() {
            // Registers the descriptor so that asInterface in this process returns the Stub itself
            // instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a same-process binder implementing this interface is
         * returned as is. Anything else is wrapped in a new Proxy.
         */
        public static IPassiveLocationService2 asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                Object result = ipChange.ipc$dispatch("asInterface.(Landroid/os/IBinder;)Lcom/taobao/passivelocation/aidl/IPassiveLocationService2;", new Object[]{binder});
                return (IPassiveLocationService2) result;
            }
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IPassiveLocationService2) {
                return (IPassiveLocationService2) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                if (ipChange instanceof IpChange) {
                    Object result = ipChange.ipc$dispatch("asBinder.()Landroid/os/IBinder;", new Object[]{this});
                    return (IBinder) result;
                }
            }
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                Object result = ipChange.ipc$dispatch("onTransact.(ILandroid/os/Parcel;Landroid/os/Parcel;I)Z", new Object[]{this, new Integer(code), data, reply, new Integer(flags)});
                return ((Boolean) result).booleanValue();
            }
            // Code 1 goes to the else branch. The switch covers INTERFACE_TRANSACTION (1598968902)
            // and releaseListener, and hands every other code to Binder.onTransact.
            if (code != 1) {
                switch (code) {
                    case 1598968902:
                        // Answers the descriptor query with no enforceInterface check and no
                        // exception header.
                        reply.writeString(DESCRIPTOR);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        releaseListener();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The listener is rebuilt from the strong binder the Proxy wrote; when the Proxy
                // wrote a null binder, readStrongBinder returns null.
                startNavigation(INavigationListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }
    }
}
