package com.taobao.message.sync_sdk;

/**
 * Sync settings a host may give.
 */
public interface ISyncConfig {

    /** The gateway API the sync requests use instead of the default one, or null. */
    String getCustomizedMtopSyncAPI();
}
