/*
 * Writes one error-level log line for a reported page event, combining the page label with the
 * stored subject, content and the current time.
 */
package com.taobao.android.hresource;

import android.util.Log;

/**
 * Logs a reported page event
 */
@SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
class EventLogRunnable implements PageRunnable {

    private final HResourceManager manager;
    private final String subject;
    private final String content;

    EventLogRunnable(HResourceManager manager, String subject, String content) {
        this.manager = manager;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void run(String info) {
        // The value has the form "id|label", so index 1 is the label; a value with no pipe throws
        // here.
        String activity = info.split(HResourceEnv.SPLIT_PATTERN)[1];
        Log.e(HResourceManager.TAG, "activity '" + activity + "' " + subject + "=" + content
                + " at: " + System
                .currentTimeMillis());
    }
}
