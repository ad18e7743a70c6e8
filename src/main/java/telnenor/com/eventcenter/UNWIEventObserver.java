package telnenor.com.eventcenter;

/**
 * An observer of the event center.
 */
public interface UNWIEventObserver {
    /**
     * The event names this observer is told of.
     */
    String[] observeEvents();

    void onEvent(String event, Object param);
}
