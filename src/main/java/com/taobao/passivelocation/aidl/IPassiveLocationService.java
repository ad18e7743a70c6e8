/*
 * Defines a Binder interface with ten location calls, plus the Stub and Proxy pair that carries
 * those calls between processes. A client gets an implementation from Stub.asInterface. That
 * returns the local object when the binder lives in the same process, and otherwise wraps the
 * binder in a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends them under a fixed transaction code, then reads back an exception header and any result.
 * Stub.onTransact reads the same fields in the same order, calls the matching abstract method on
 * the service side, and writes the reply. Every method first checks its class's static $ipChange
 * hook; when the hook is set, the call goes to the hook's ipc$dispatch and the normal body is
 * skipped.
 */
package com.taobao.passivelocation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public interface IPassiveLocationService extends IInterface {
    /**
     * 开始导航
     */
    void startNavigation() throws RemoteException;

    /**
     * Sent as code 2 with no arguments, and nothing but the exception header comes back.
     */
    void queryCityList() throws RemoteException;

    /**
     * The four strings go on the wire in this order and the Stub reads them back in the same
     * order, so reordering the parameters means changing the Proxy and onTransact together. A null
     * string passes through writeString and readString as null.
     */
    void switchCity(String cityCode, String gpsCode, String cityName, String adCode) throws RemoteException;

    String getSwitchedCity() throws RemoteException;

    /**
     * The three string getters under codes 4, 5 and 6 share one reply layout: the exception
     * header, then one string.
     */
    String getCurrentLocation() throws RemoteException;

    String getCurrentCity() throws RemoteException;

    String getLastSuccessNavLocation() throws RemoteException;

    /**
     * Returns null when the service returns null. On the wire, a leading int 0 marks null and a 1
     * means a LocationDTO follows.
     */
    LocationDTO getNavigationResultFromMemory() throws RemoteException;

    /**
     * Uses the same wire format as getNavigationResultFromMemory, under code 9.
     */
    LocationDTO getNavigationResultFromFile() throws RemoteException;

    /**
     * The flag travels as int 1 for true and 0 for false. The Stub treats any nonzero int as true.
     */
    void startCustomizableNavigation(boolean isHighFrequency) throws RemoteException;

    /**
     * Service-side base class. A concrete service extends it and implements the ten methods, and
     * the constructor registers it under DESCRIPTOR so that asInterface can find it locally.
     */
    public static abstract class Stub extends Binder implements IPassiveLocationService{
        /**
         * When this field is non-null, every Stub method checks it first. The method then hands
         * the whole call to ipc$dispatch, passing a string of method name plus JVM signature, the
         * receiver for instance methods, and the arguments. The field is static, so all Stub
         * instances share it.
         */
        public static transient volatile IpChange $ipChange;

        /**
         * Token written first into every request and checked by enforceInterface on the Stub side.
         * Both sides must use the identical string, or the check throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.taobao.passivelocation.aidl.IPassiveLocationService";

        /**
         * Codes 1 to 10. The Proxy passes the literal numbers and onTransact switches on literals,
         * so these constants have to match both of them.
         */
        public static final int TRANSACTION_startNavigation = 1;
        public static final int TRANSACTION_queryCityList = 2;
        public static final int TRANSACTION_switchCity = 3;
        public static final int TRANSACTION_getSwitchedCity = 4;
        public static final int TRANSACTION_getCurrentLocation = 5;
        public static final int TRANSACTION_getCurrentCity = 6;
        public static final int TRANSACTION_getLastSuccessNavLocation = 7;
        public static final int TRANSACTION_getNavigationResultFromMemory = 8;
        public static final int TRANSACTION_getNavigationResultFromFile = 9;
        public static final int TRANSACTION_startCustomizableNavigation = 10;

        public static class Proxy implements IPassiveLocationService {
            /**
             * This hook field belongs to Proxy and is separate from Stub's field, so setting one
             * does not redirect calls made through the other.
             */
            public static transient volatile IpChange $ipChange;

            /**
             * Binder of the remote service, set once in the constructor. Every transaction this
             * Proxy makes goes through it.
             */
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
                // Returns the wrapped remote binder rather than the proxy object itself.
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

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public void startNavigation() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("startNavigation.()V", new Object[]{this});
                        return;
                    }
                }
                // Both parcels come from the platform pool. The finally block returns them even
                // when transact or readException throws, so neither may be touched after the
                // method ends.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call: the calling thread waits until
                    // the Stub has finished writing the reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // If the Stub recorded an exception instead of writeNoException, readException
                    // rethrows it here. On success it only consumes the header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public void queryCityList() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("queryCityList.()V", new Object[]{this});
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

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public void switchCity(String cityCode, String gpsCode, String cityName, String adCode) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("switchCity.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, cityCode, gpsCode, cityName, adCode});
                        return;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written in parameter order; onTransact case 3 reads the four strings back in
                    // this same order.
                    data.writeString(cityCode);
                    data.writeString(gpsCode);
                    data.writeString(cityName);
                    data.writeString(adCode);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getSwitchedCity() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getSwitchedCity.()Ljava/lang/String;", new Object[]{this});
                        return (String) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // The string comes right after the exception header. A null returned on the
                    // service side arrives here as null.
                    String value = reply.readString();
                    return value;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getCurrentLocation() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getCurrentLocation.()Ljava/lang/String;", new Object[]{this});
                        return (String) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    String value = reply.readString();
                    return value;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getCurrentCity() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getCurrentCity.()Ljava/lang/String;", new Object[]{this});
                        return (String) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    String value = reply.readString();
                    return value;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public String getLastSuccessNavLocation() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getLastSuccessNavLocation.()Ljava/lang/String;", new Object[]{this});
                        return (String) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    String value = reply.readString();
                    return value;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public LocationDTO getNavigationResultFromMemory() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getNavigationResultFromMemory.()Lcom/taobao/passivelocation/aidl/LocationDTO;", new Object[]{this});
                        return (LocationDTO) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // Presence marker: the Stub writes 1 before a non-null LocationDTO and 0 for
                    // null. A 0 therefore yields null without reading anything further.
                    if (reply.readInt() != 0) {
                        // Rebuilds the object from the remaining reply bytes through the
                        // Parcelable CREATOR.
                        LocationDTO location = LocationDTO.CREATOR.createFromParcel(reply);
                        return location;
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public LocationDTO getNavigationResultFromFile() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        Object result = ipChange.ipc$dispatch("getNavigationResultFromFile.()Lcom/taobao/passivelocation/aidl/LocationDTO;", new Object[]{this});
                        return (LocationDTO) result;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    // Same presence-marker check as getNavigationResultFromMemory.
                    if (reply.readInt() != 0) {
                        LocationDTO location = LocationDTO.CREATOR.createFromParcel(reply);
                        return location;
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.taobao.passivelocation.aidl.IPassiveLocationService
            public void startCustomizableNavigation(boolean isHighFrequency) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("startCustomizableNavigation.(Z)V", new Object[]{this, new Boolean(isHighFrequency)});
                        return;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as ints, with true written as 1 and false as 0.
                    data.writeInt(!isHighFrequency ? 0 : 1);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Gives code reached through $ipChange a way to call Binder's onTransact, which is
         * otherwise only reachable through super from inside Stub. The method name is matched by
         * its hashCode. Only the single value checked here routes to super$onTransact, with args
         * unboxed as code, data, reply and flags. Any other name raises InstantReloadException,
         * and every Throwable, that one included, leaves unchanged through rethrow$.
         */
        public static Object ipc$super(Stub stub, String methodName, Object... args) {
            try {
                if (methodName.hashCode() == 94517172) {
                    return new Boolean(stub.super$onTransact(((Number) args[0]).intValue(), (Parcel) args[1], (Parcel) args[2], ((Number) args[3]).intValue()));
                }
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/passivelocation/aidl/IPassiveLocationService$Stub"));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        // Rethrows any throwable without wrapping it, bypassing checked-exception rules.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast to T is unchecked at run time, so the original Throwable is thrown as is.
            // The RuntimeException return type only lets callers write throw rethrow$(...).
            throw (T) thrown;
        }

        /**
         * Wraps the superclass call so that ipc$super, a static method, can reach
         * Binder.onTransact for a given Stub.
         */
        private boolean super$onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly to same-process callers, with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process and its local
         * interface implements IPassiveLocationService, it returns that object. Otherwise it
         * builds a new Proxy on every call.
         */
        public static IPassiveLocationService asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                Object result = ipChange.ipc$dispatch("asInterface.(Landroid/os/IBinder;)Lcom/taobao/passivelocation/aidl/IPassiveLocationService;", new Object[]{binder});
                return (IPassiveLocationService) result;
            }
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IPassiveLocationService) {
                return (IPassiveLocationService) localInterface;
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
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                Object result = ipChange.ipc$dispatch("onTransact.(ILandroid/os/Parcel;Landroid/os/Parcel;I)Z", new Object[]{this, new Integer(code), data, reply, new Integer(flags)});
                return ((Boolean) result).booleanValue();
            }
            // 1598968902 is the platform's IBinder.INTERFACE_TRANSACTION code. For it, the else
            // branch answers with DESCRIPTOR and skips the interface check.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Each case checks the Proxy's token before reading anything else, so the
                        // reads that follow start at the first argument.
                        data.enforceInterface(DESCRIPTOR);
                        startNavigation();
                        // The header is written only after the implementation returns, and the
                        // Proxy's readException consumes it before any result.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        queryCityList();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the four readString calls
                        // fill cityCode, gpsCode, cityName and adCode in the order the Proxy wrote
                        // them.
                        switchCity(data.readString(), data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        String switchedCity = getSwitchedCity();
                        reply.writeNoException();
                        // The result goes after the header, matching the Proxy's readException
                        // followed by readString.
                        reply.writeString(switchedCity);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        String currentLocation = getCurrentLocation();
                        reply.writeNoException();
                        reply.writeString(currentLocation);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        String currentCity = getCurrentCity();
                        reply.writeNoException();
                        reply.writeString(currentCity);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        String lastSuccessNavLocation = getLastSuccessNavLocation();
                        reply.writeNoException();
                        reply.writeString(lastSuccessNavLocation);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        LocationDTO navigationResultFromMemory = getNavigationResultFromMemory();
                        reply.writeNoException();
                        // Writes the 1-or-0 marker the Proxy checks first. Flag 1 to writeToParcel
                        // is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                        // value.
                        if (navigationResultFromMemory != null) {
                            reply.writeInt(1);
                            navigationResultFromMemory.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        LocationDTO navigationResultFromFile = getNavigationResultFromFile();
                        reply.writeNoException();
                        if (navigationResultFromFile != null) {
                            reply.writeInt(1);
                            navigationResultFromFile.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        // Any nonzero int counts as true, so a Proxy writing 1 or 0 maps back
                        // exactly.
                        startCustomizableNavigation(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 10 go to Binder.onTransact, which handles the
                        // platform's own codes and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Reached only for INTERFACE_TRANSACTION. The reply holds just the descriptor,
                // with no exception header.
                reply.writeString(DESCRIPTOR);
            }
            return true;
        }
    }
}
