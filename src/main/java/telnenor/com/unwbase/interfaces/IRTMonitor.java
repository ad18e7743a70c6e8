package telnenor.com.unwbase.interfaces;

/**
 * Times named tasks: start and end take the moment in milliseconds.
 */
public interface IRTMonitor {
    void start(String task, long time);

    void end(String task, long time);
}
