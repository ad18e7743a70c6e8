/* Stand-in for the unit center's sync entry (outside the first commit): starts a sync of changed templates unless
 * one is under way, or asks for one template. */
package com.taobao.unit.center.sync.syncable;

import com.taobao.unit.center.sync.model.TemplateRequest;

public class SyncHandler {

    public static void doCheckSync(TemplateRequest request, TemplateSyncable syncable, TemplateSyncable.SyncCallback callback) {
        if (syncable.isSyncing.compareAndSet(false, true)) {
            syncable.doRemoteSync(request, callback);
        }
    }

    public static void doRemoteSyncSingle(TemplateRequest request, TemplateSyncable syncable, TemplateSyncable.SyncCallback callback) {
        syncable.doRemoteSyncSingle(request, callback);
    }
}
