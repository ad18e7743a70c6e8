package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

/**
 * Receives the sync session asked for.
 */
@Keep
public interface SyncSessionCallback {

    void run(SyncSession session);
}
