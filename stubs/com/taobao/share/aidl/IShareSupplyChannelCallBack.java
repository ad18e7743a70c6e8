/* Stand-in for the share SDK's channel-list callback interface (outside SDK, AIDL shape; in-process only). */
package com.taobao.share.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IShareSupplyChannelCallBack extends IInterface {

    void channelCallBack(List<String> channelList) throws RemoteException;

    abstract class Stub extends Binder implements IShareSupplyChannelCallBack {
        private static final String DESCRIPTOR = "com.taobao.share.aidl.IShareSupplyChannelCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null in this stub, whereas generated AIDL code would
         * return a proxy for it.
         */
        public static IShareSupplyChannelCallBack asInterface(IBinder binder) {
            return binder == null ? null : (IShareSupplyChannelCallBack) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
