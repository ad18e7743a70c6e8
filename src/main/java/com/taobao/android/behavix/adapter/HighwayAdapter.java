package com.taobao.android.behavix.adapter;

import android.util.Log;

import org.json.JSONObject;

/**
 * Sends behaviour events to the real-time event channel (upload stand-in: events are logged only) and
 * names events by their alias.
 */
public class HighwayAdapter {
    private static final HighwayAdapter sInstance = new HighwayAdapter();

    public static HighwayAdapter getInstance() {
        return sInstance;
    }

    /**
     * The alias the channel knows a name by; without a mapping the name is its own alias.
     */
    public String getName(String name) {
        return name;
    }

    public void sendEvent(String tag, JSONObject data) {
        Log.d("HighwayAdapter", "event " + tag + " " + data);
    }

    public void sendSceneEvents(String pageName) {
        Log.d("HighwayAdapter", "scene events of " + pageName);
    }
}
