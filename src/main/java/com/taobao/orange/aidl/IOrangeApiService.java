package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The config center's service interface, as the service's binder offers it to clients in this process.
 */
public interface IOrangeApiService extends IInterface {

    String getConfig(String groupName, String key, String defaultValue) throws RemoteException;

    Map<String, String> getConfigs(String groupName) throws RemoteException;

    abstract class Stub extends Binder implements IOrangeApiService {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
