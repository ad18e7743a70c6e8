/*
 * Keeps one process-wide registry that maps string ids to service objects, created lazily by
 * getInstance. Callers register with putService, look up with getService and remove batches with
 * deleteService, and the concurrent map lets these run from different threads. Each method first
 * reads the static $ipChange hook and, when it is set, passes its signature string and arguments
 * to ipc$dispatch instead of running its own body.
 */
package com.taobao.aranger.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service center for storing service objects keyed by transportId.
 */
public class ServiceCenter {
    public static transient volatile IpChange $ipChange;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ServiceCenter sInstance;
    private final ConcurrentHashMap<String, Object> mServiceMap = new ConcurrentHashMap<>();

    private ServiceCenter() {
    }

    public static ServiceCenter getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ServiceCenter) change.ipc$dispatch("getInstance.()Lcom/taobao/aranger/utils/ServiceCenter;",
                    new Object[0]);
        }
        if (sInstance == null) {
            synchronized (ServiceCenter.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new ServiceCenter();
                }
            }
        }
        return sInstance;
    }

    public Object getService(String tid) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("getService.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, tid});
        }
        // Returns null for an unregistered id, and ConcurrentHashMap throws NullPointerException
        // for a null id.
        return mServiceMap.get(tid);
    }

    /**
     * Put service into service center.
     * If service with transportId already exists, skip new one.
     *
     * @param transportId transportId
     * @param service     service
     */
    public void putService(String transportId, Object service) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("putService.(Ljava/lang/String;Ljava/lang/Object;)V",
                    new Object[]{this, transportId, service});
            return;
        }
        // The first registration wins: putting id "a" twice keeps the first object. A null id or
        // service throws NullPointerException.
        mServiceMap.putIfAbsent(transportId, service);
    }

    public void deleteService(List<String> serviceNames) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("deleteService.(Ljava/util/List;)V", new Object[]{this, serviceNames});
            return;
        }
        // A null list is a no-op, and names that are not registered are skipped by remove.
        if (serviceNames == null) {
            return;
        }
        for (String name : serviceNames) {
            mServiceMap.remove(name);
        }
    }
}
