/* Stand-in for the share SDK's channel supply service interface (outside SDK, AIDL shape; in-process only). */
package com.taobao.share.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IShareSupplyChannel extends IInterface {

    void supplyChannel(IShareSupplyChannelCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IShareSupplyChannel {
        private static final String DESCRIPTOR = "com.taobao.share.aidl.IShareSupplyChannel";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, unlike a generated AIDL stub, which wraps
         * it in a proxy.
         */
        public static IShareSupplyChannel asInterface(IBinder binder) {
            return binder == null ? null : (IShareSupplyChannel) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
