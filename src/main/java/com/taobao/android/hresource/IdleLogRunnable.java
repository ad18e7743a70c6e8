/*
 * Logs, at error level, the label of a whitelisted page with the time it went idle, taking the
 * label from the "id|label" entry passed to run.
 */
package com.taobao.android.hresource;

import android.util.Log;

/**
 * Logs when a page becomes idle
 */
@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection"})
class IdleLogRunnable implements PageRunnable {

    private final HResourceManager manager;

    IdleLogRunnable(HResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(String info) {
        String activity = info.split(HResourceEnv.SPLIT_PATTERN)[1];
        Log.e(HResourceManager.TAG, "activity '" + activity + "' idle at: " + System
                .currentTimeMillis());
    }

}
