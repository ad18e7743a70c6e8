package telnenor.com.unwbase.interfaces;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

/**
 * Runs the app's configured events (requests, pop-ups, page jumps, tracking...).
 */
public interface IEvent {
    /**
     * Runs one event of the given type with its fields; the block, when given, gets the result.
     */
    void execute(String type, JSONObject fields, UNWEventTaskCompletionBlock block);

    /**
     * Runs the events an event description lists.
     */
    void parseJson(JSONObject json);

    /**
     * Runs the events an event URL carries.
     */
    void parseUrl(Uri uri);
}
