/* Stand-in for the image library's request ticket (outside SDK): lets the caller cancel a pending load. */
package com.taobao.phenix.intf;

public class PhenixTicket {
    private volatile boolean cancelled;
    private volatile boolean done;

    PhenixTicket() {
    }

    /** Stops the pending load's callbacks; false when it has already finished. */
    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setDone() {
        done = true;
    }
}
