package com.welsaNo.event.eventModel;

/**
 * utTracker 事件: a UT click to send, as the event's "params" give it.
 */
public class UTEventModel extends BaseModel {

    public UTParams params;

    public UTParams getParams() {
        return params;
    }

    public void setParams(UTParams params) {
        this.params = params;
    }

    public static class UTParams {
        /** "2101" for a click; other types are not sent. */
        public String utTrackerType;
        /** The page name without its "Page_" prefix. */
        public String page;
        /** The control name. */
        public String arg1;
        /** The click's args text. */
        public String args;
    }
}
