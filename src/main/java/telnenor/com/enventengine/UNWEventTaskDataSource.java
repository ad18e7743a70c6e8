package telnenor.com.enventengine;

import java.util.Map;

/**
 * Gives the values that an event's "$name" placeholders
 * take when the event with the given id starts.
 */
public interface UNWEventTaskDataSource {

    Map<String, Object> contextInfoWithEventId(String eventId);
}
