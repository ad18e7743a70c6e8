package com.taobao.android.riverlogger.channel;

import org.json.JSONObject;

/**
 * Gets the whole response to a message sent on a channel ("result" or "error"); see Channel.CommandCallback.
 */
public interface CommandCallback extends Channel.CommandCallback {
    @Override
    void invoke(JSONObject response);
}
