package com.taobao.message.launcher.init.sync.recovery;

/**
 * Restores the data of an identifier after the sync lost it (e.g. when the sync was downgraded).
 */
public interface IRecovery {

    void recovery(String identifier);
}
