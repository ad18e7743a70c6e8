package telnenor.com.enventengine;

import java.util.Map;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

/**
 * Runs one event of the type it is registered for and tells the
 * completion block when it is done.
 */
public interface UNWEventTaskProtocol {

    void onEventStartingWithEventId(String eventId, Map<String, Object> eventInfo, Map<String, Object> contextInfo, UNWEventTaskCompletionBlock block);
}
