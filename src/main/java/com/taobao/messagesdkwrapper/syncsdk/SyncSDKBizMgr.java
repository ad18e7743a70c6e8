/*
 * A singleton Java front for a native sync manager. The private constructor creates the native
 * object once, and each public method forwards that handle to its native counterpart. Sessions are
 * cached in syncSessionMap under "accountId#bizType" keys. Every read or write of the map takes
 * the class lock, so it serialises with the lock held by getInstance. Before the instance is
 * published, it is registered with CallbackThreadPools so that natively posted tasks can reach
 * onRunTask. finalize releases the native object.
 */
package com.taobao.messagesdkwrapper.syncsdk;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.WrapperLoader;
import com.taobao.messagesdkwrapper.syncsdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.syncsdk.internal.CallbackThreadPools;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeLongCallback;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSession;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncSessionCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class SyncSDKBizMgr extends WrapperLoader
{
    private native long createSyncBizMgrObject();

    public native void onAccsConnect(String a_openAccountId);

    public native void onAccsDisconnect(String a_openAccountId);

    public native void onAccsDataNtf(String a_openAccountId, String a_openBizType, String a_dataPkgList);

    public native void onRunTask(long a_taskContext);

    private native void initSyncSDK(long a_jniObject, IHostApplication a_hostApp, ResultCodeCallback a_result);

    private native void unInitSyncSDK(long a_jniObject, ResultCodeCallback a_result);

    private native void initSyncBiz(long a_jniObject, String a_openBizType, ResultCodeCallback a_result);

    private native void unInitSyncBiz(long a_jniObject, String a_openBizType, ResultCodeCallback a_result);

    private native void getSyncSessionImpl(long a_jniObject, String a_openAccountId, String a_openBizType, ResultCodeLongCallback a_result);

    private native boolean ManualSyncWithBizType(long a_jniObject, String a_openBizType, List<String> a_coveredBizNameList);

    private native void Reset(long a_jniObject, String a_openBizType, ResultCodeCallback a_result);

    public native boolean attachSyncSession(long a_jniObject, SyncSession a_syncSession);

    private native void destroy(long a_jniObject);

    public Map<String, SyncSession> syncSessionMap = new HashMap<>();

    private long mNativeObject = 0;
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to threads that skip the lock.
     */
    private static volatile SyncSDKBizMgr mInstance;

    public static SyncSDKBizMgr getInstance()
    {
        if (mInstance == null) {
            synchronized (SyncSDKBizMgr.class) {
                if (mInstance == null) {
                    SyncSDKBizMgr instance = new SyncSDKBizMgr();
                    // The pool is bound before mInstance is assigned, so callers that get the
                    // instance never find postTask refusing tasks because init was not yet called.
                    CallbackThreadPools.getInstance().init(instance);
                    mInstance = instance;
                }
            }
        }
        return mInstance;

    }

    private SyncSDKBizMgr()
    {
        // Every native call passes this handle. A value of 0 means no native object is held.
        mNativeObject = createSyncBizMgrObject();
    }

    public void initSyncSDK(IHostApplication a_hostApp, ResultCodeCallback a_result)
    {
        initSyncSDK(mNativeObject, a_hostApp, a_result);
    }

    public void unInitSyncSDK(ResultCodeCallback a_result)
    {
        unInitSyncSDK(mNativeObject, a_result);
    }

    public void initSyncBiz(String a_openBizType, ResultCodeCallback a_result)
    {
        initSyncBiz(mNativeObject, a_openBizType, a_result);
    }

    public void unInitSyncBiz(final String a_openBizType, ResultCodeCallback a_result)
    {
        // The lock is shared with getSyncSession so the map is not changed while a session lookup
        // or insertion runs. Doomed keys are gathered first because removing entries inside the
        // keySet loop would throw ConcurrentModificationException.
        synchronized (SyncSDKBizMgr.class) {
            //delete all access SyncSessions in syncSessionMap
            Set<String> deleteKeys = new HashSet<>();
            for (String key : syncSessionMap.keySet()) {
                // Only entries whose key begins with the biz type followed by '#' are removed.
                if (key.startsWith(a_openBizType + "#")) {
                    deleteKeys.add(key);
                }
            }
            for (String key : deleteKeys) {
                syncSessionMap.remove(key);
            }
        }
        // The native uninit runs after the cache step and outside the lock.
        unInitSyncBiz(mNativeObject, a_openBizType, a_result);
    }

    public void getSyncSession(final String a_openAccountId, final String a_openBizType, final SyncSessionCallback a_result)
    {
        // For example, account "a1" and biz type "im" give the key "a1#im".
        final String syncKey = a_openAccountId + "#" + a_openBizType;
        // This read takes the class lock. On a miss the native side is asked for a session handle.
        SyncSession syncSession;
        synchronized (SyncSDKBizMgr.class) {
            syncSession = syncSessionMap.get(syncKey);
        }
        if (syncSession == null) {
            getSyncSessionImpl(mNativeObject, a_openAccountId, a_openBizType, new ResultCodeLongCallback() {
                @Override
                public void run(ResultCode resultCode, long a_syncSession)
                {
                    // A failed result code or a zero handle both report null to the caller.
                    if (resultCode.isOK() && a_syncSession != 0) {
                        synchronized (SyncSDKBizMgr.class) {
                            //need to ressign new SyncSesion, but may another thread already assign
                            SyncSession syncSession = syncSessionMap.get(syncKey);
                            if (syncSession == null) {
                                syncSession = new SyncSession(a_openAccountId, a_openBizType);
                                // A session is cached only if the native handle attaches
                                // successfully. A failed attach reports null and caches nothing.
                                if (attachSyncSession(a_syncSession, syncSession)) {
                                    syncSessionMap.put(syncKey, syncSession);
                                    a_result.run(syncSession);
                                } else {
                                    a_result.run(null);
                                }
                            } else {
                                // Another call already cached a session, so the new native handle
                                // is attached with null and the existing session is returned.
                                attachSyncSession(a_syncSession, null);
                                a_result.run(syncSession);
                            }
                        }
                    } else {
                        a_result.run(null);
                    }
                }
            });
        } else {
            // On a cache hit, the callback runs on the calling thread before getSyncSession
            // returns.
            a_result.run(syncSession);
        }
    }

    public void manualSync(String a_openBizType)
    {
        // A null covered list is passed to the native call.
        ManualSyncWithBizType(mNativeObject, a_openBizType, null);
    }

    public void manualSync(String a_openBizType, List<String> a_coveredAccountList)
    {
        ManualSyncWithBizType(mNativeObject, a_openBizType, a_coveredAccountList);
    }

    public void reset(String a_openBizType, ResultCodeCallback a_result)
    {
        Reset(mNativeObject, a_openBizType, a_result);
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

        // Zeroing the handle after destroy keeps a repeated call from destroying it twice.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

}
