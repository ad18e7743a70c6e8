package com.taobao.message.sync_sdk;

import com.taobao.message.kit.provider.init.InitLifeCallback;

/**
 * Rebuilds the local data of one sync type when the sync SDK asks for a rebase, and reports the
 * outcome through the callback.
 */
public interface SyncRebaseHandler {

    void rebase(InitLifeCallback callback);
}
