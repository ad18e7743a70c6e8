package com.taobao.message.sync_sdk;

import android.app.Application;

import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.Map;

/**
 * The sync SDK as the app uses it: set up per app and per user, handlers per sync type, and the
 * sync triggers.
 */
public interface ISyncSDK {

    void init(ISyncHostApplication syncHostApplication, Application application, ISyncHost syncHost);

    void userInit(String identity);

    void unInit(String identity);

    void registerTaskFactory(String identity, String syncType, BaseTaskFactory taskFactory);

    void registerRebaseHandler(String identity, String syncType, String supportSyncType, SyncRebaseHandler syncRebaseHandler);

    void setSyncExpired(String identity, String syncType);

    void passiveSync(String identity, String syncType, Map<String, Object> pushMessage);

    void sync(String identity, Map<String, Object> args);

    void reset(String identity);

    void initLocalSyncId(String identity, String syncType, int namespace, String supportSyncType, long localSyncId, int appVersion);

    /**
     * The account of an identity, as the sync SDK needs it.
     */
    interface ISyncHost {

        int getAccountType(String identifier);

        String getUserID(String identifier);
    }
}
