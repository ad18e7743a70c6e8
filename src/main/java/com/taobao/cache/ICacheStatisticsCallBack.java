package com.taobao.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Statistics the cache service reports to its client: write and read times, and cache hits.
 */
public interface ICacheStatisticsCallBack extends IInterface {

    void writePerformace(long time, long length) throws RemoteException;

    void readPerformace(long time) throws RemoteException;

    void hitProportion(boolean isHit) throws RemoteException;

    abstract class Stub extends Binder implements ICacheStatisticsCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
