package telnenor.com.eventcenter;

/**
 * Event center: observers register for event names and are told each event posted under one of them.
 */
public interface UNWIEventCenter {
    void registerObserver(UNWIEventObserver observer);

    void unregisterObserver(UNWIEventObserver observer);

    void notifyObserver(String event, Object param);
}
