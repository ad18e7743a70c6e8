/*
 * Process-wide entry point to the sync SDK: a lazily created singleton that forwards lifecycle,
 * sync and registration calls to one ISyncSDK, which is built as a CrossPlatformSyncSDK the first
 * time any forwarding method runs. Push-data handlers, the sync callback and the sync config
 * bypass the SDK and go to the static slots in SyncHandlerManager. Identifier-scoped calls such as
 * sync, reset and unInit pass the identifier straight through.
 */
package com.taobao.message.sync_sdk;

import android.app.Application;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * sync sdk对外接口
 */
public class MessageSyncFacade {

    private static final String TAG = "MessageSyncFacade";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MessageSyncFacade instance;
    /**
     * Created lazily by checkSyncSDKInit; volatile for the same double-checked pattern, and it
     * uses the same class-level lock as getInstance.
     */
    private volatile ISyncSDK syncSDK;


    private MessageSyncFacade() {

    }

    private Map<String, SyncRebaseHandler> reInitHandlerMap = new HashMap<>();

    public static MessageSyncFacade getInstance() {
        if (instance == null) {
            synchronized (MessageSyncFacade.class) {
                if (instance == null) {
                    instance = new MessageSyncFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Called at the top of every method that forwards to the SDK, so no caller has to initialize
     * first; the second null check inside the lock stops two racing threads from each building an
     * SDK.
     */
    private void checkSyncSDKInit() {
        if (syncSDK == null) {
            synchronized (MessageSyncFacade.class) {
                if (syncSDK == null) {
                    syncSDK =
                        new CrossPlatformSyncSDK();
                }
            }
        }
    }

    public void syncSDKReset(String identifier) {
        MessageLog.i(TAG,"syncSDKReset(" + identifier);
        checkSyncSDKInit();
        syncSDK.reset(identifier);
    }

    public void init(ISyncHostApplication syncHostApplication,final Application application, ISyncSDK.ISyncHost iSyncHost) {
        MessageLog.i(TAG,"begin init(");
        checkSyncSDKInit();
        syncSDK.init(syncHostApplication,application, iSyncHost);
    }

    public void unInit(String identifier) {
        MessageLog.i(TAG,"begin unInit(" + identifier);
        checkSyncSDKInit();
        syncSDK.unInit(identifier);
    }

    public void passiveSync(String identifier, String dataId) {
        MessageLog.w(TAG,"passiveSync(" + dataId + "," + identifier);
        // Supplies an empty, mutable cursor map by default; the overload it calls logs the call a
        // second time.
        passiveSync(identifier, dataId, new HashMap<String, Object>());
    }

    public void passiveSync(String identifier, String dataId, Map<String, Object> cursor) {
        MessageLog.w(TAG,"passiveSync(" + dataId + "," + identifier);
        checkSyncSDKInit();
        syncSDK.passiveSync(identifier, dataId, cursor);
    }

    public void sync(String identifier, Map<String, Object> cursor) {
        MessageLog.w(TAG,"sync( ," + identifier);
        checkSyncSDKInit();
        syncSDK.sync(identifier, cursor);
    }

    public void sync(String identifier) {
        sync(identifier, new HashMap<String, Object>());
    }


    public void registerTaskFactory(String dataTypeId, String subType, BaseTaskFactory taskFactory) {
        MessageLog.i(TAG,"beginRegisterTaskFactory");
        checkSyncSDKInit();
        syncSDK.registerTaskFactory(dataTypeId, subType, taskFactory);
    }

    public  void registerSyncRebaseHandler(String dataTypeId,String classfName,String key,SyncRebaseHandler handler){
        MessageLog.i(TAG,"begin registerSyncRebaseHandler");
        checkSyncSDKInit();
        // The handler is kept locally under its key, replacing any earlier handler with the same
        // key, and is also handed to the SDK.
        reInitHandlerMap.put(key,handler);
        syncSDK.registerRebaseHandler(dataTypeId,classfName,key,handler);
    }

    public void registerSyncPushDataHandler(String type, SyncPushDataHandler syncPushDataHandler){
        SyncHandlerManager.registerSyncPushDataHandler(type, syncPushDataHandler);
    }

    public void registerSyncCallback(SyncCallback callback) {
        SyncHandlerManager.setSyncCallback(callback);
    }

    public void registerSyncConfig(ISyncConfig config) {
        SyncHandlerManager.setSyncConfig(config);
    }

    public void unRegisterSyncCallback(SyncCallback callback) {
        SyncHandlerManager.setSyncCallback(null);
    }

}
