package telnenor.com.unwstatemachine;

import telnenor.com.enventengine.UNWEventEngine;

/**
 * Holds the event engine that runs a page's events; release() stops it.
 */
public class UNWStateMachine {
    private final UNWEventEngine mEventEngine = new UNWEventEngine();

    public UNWEventEngine getEventEngine() {
        return mEventEngine;
    }

    public void release() {
        mEventEngine.release();
    }
}
