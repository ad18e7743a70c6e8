/*
 * Static holder shared across the sync code: a push-data handler per type in a ConcurrentHashMap,
 * plus one sync callback and one sync config, each replaced by the next set call and read back as
 * null until first set.
 */
package com.taobao.message.sync_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncHandlerManager {
    private static Map<String,SyncPushDataHandler> syncPushDataHandlerMap = new ConcurrentHashMap<>();
    private static SyncCallback syncCallback;
    private static ISyncConfig syncConfig;
    public static void registerSyncPushDataHandler(String type,SyncPushDataHandler syncPushDataHandler){
        // ConcurrentHashMap rejects a null type or handler with NullPointerException, and a second
        // registration for the same type replaces the first.
        syncPushDataHandlerMap.put(type,syncPushDataHandler);
    }

    public static SyncPushDataHandler getSyncPushDataHandler(String type){
        return syncPushDataHandlerMap.get(type);
    }

    public static void setSyncCallback(SyncCallback syncCallback) {
        SyncHandlerManager.syncCallback = syncCallback;
    }

    public static SyncCallback getSyncCallback() {
        return syncCallback;
    }

    public static void setSyncConfig(ISyncConfig syncConfig) {
        SyncHandlerManager.syncConfig = syncConfig;
    }

    public static ISyncConfig getSyncConfig() {
        return syncConfig;
    }
}
