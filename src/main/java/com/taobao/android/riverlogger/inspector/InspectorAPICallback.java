/*
 * Receives each JSON reply or forwarded command from InspectorAPI.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface InspectorAPICallback {
    void invoke(@NonNull JSONObject value);
}
