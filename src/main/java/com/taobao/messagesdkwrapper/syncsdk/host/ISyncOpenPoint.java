package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.syncsdk.model.SyncNtfStatistics;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeID;

import java.util.List;
import java.util.Map;

/**
 * Sync progress told to the host: notifications, and the begin, pages and end of each sync.
 */
@Keep
public interface ISyncOpenPoint {

    void onNtfStatistics(String identity, SyncNtfStatistics ntfStatistics);

    void onSyncBegin(String identity, List<SyncTypeID> syncTypes);

    void onSyncPage(String identity, Map<SyncTypeID, Long> syncTypes);

    void onSyncFinish(String identity, Map<SyncTypeID, Long> syncTypes);
}
