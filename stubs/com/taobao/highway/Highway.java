/* Stand-in for the event-channel SDK's entry point (outside SDK, analytics upload): events handed to its client are
   only logged; the executor runs tasks on one background thread. */
package com.taobao.highway;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Highway {

    private static final String TAG = "Highway";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private static final HighwayClient sClient = new HighwayClient();

    /**
     * Gets the running Application by calling the hidden ActivityThread.currentApplication through
     * reflection; gives null if the reflection fails or no application exists yet.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static HighwayClient getHighwayClient() {
        return sClient;
    }

    public static ExecutorService getHighwayExecutor() {
        return sExecutor;
    }

    public static class HighwayClient {

        public void sendEvent(String name, boolean instant, JSONObject param) {
            Log.d(TAG, "sendEvent " + name + " instant=" + instant + " " + param);
        }

        public void sendEvent(String name, JSONObject param) {
            sendEvent(name, false, param);
        }

        public void sendBatchEvents(String name) {
            Log.d(TAG, "sendBatchEvents " + name);
        }

        public void sendSceneEvents(String sceneName) {
            Log.d(TAG, "sendSceneEvents " + sceneName);
        }
    }
}
