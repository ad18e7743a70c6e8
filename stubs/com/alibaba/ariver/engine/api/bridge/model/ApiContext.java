/* Stand-in for the mini-program container's ApiContext (outside SDK): what a bridge method knows of the place
 * it was called from: the app, the plugin, the activity, and a way to send events back to the page. */
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

public interface ApiContext {
    String getAppId();

    String getPluginId();

    String getContextId();

    Activity getActivity();

    Context getAppContext();

    void startActivity(Intent intent);

    /** Sends an event with data to the page's JS; the callback gets the page's answer. */
    void sendEvent(String eventName, JSONObject data, SendToRenderCallback callback);
}
