/*
 * Declares the operations of a cache service reached through Binder, where each call names a cache
 * space by id and most of them address values by key and category as ChocolateCache does. Size,
 * clear, close and uninstall come in a per-space form and an all-spaces form.
 */
package com.taobao.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The cache service's interface: cache spaces by id, each holding values by key and category.
 */
public interface IMultiCacheService extends IInterface {

    boolean write(String id, String key, int category, byte[] cacheValue, byte[] description, int policy)
            throws RemoteException;

    /**
     * Returns ChocolateCache's own entry type, which carries the data, the description and the
     * read count.
     */
    ChocolateCache.CacheObject read(String id, String key, int category) throws RemoteException;

    boolean clear(String id) throws RemoteException;

    boolean clearAll() throws RemoteException;

    long getCacheSize(String id) throws RemoteException;

    long getAllCacheSize() throws RemoteException;

    void close(String id) throws RemoteException;

    void closeAll() throws RemoteException;

    void registerCallBack(ICacheStatisticsCallBack callBack) throws RemoteException;

    void setSdcardFactor(String id, float percent) throws RemoteException;

    void setAppCacheFactor(String id, float percent) throws RemoteException;

    int[] hasCategorys(String id, String key) throws RemoteException;

    boolean remove(String id, String key, int category, int policy) throws RemoteException;

    boolean uninstall(String id) throws RemoteException;

    boolean uninstallAll() throws RemoteException;

    void setCacheDri(String cacheDir) throws RemoteException;

    /**
     * Stub supplies only asBinder, returning itself, so an implementation in the same process
     * serves as its own binder; subclasses implement every declared method.
     */
    abstract class Stub extends Binder implements IMultiCacheService {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
