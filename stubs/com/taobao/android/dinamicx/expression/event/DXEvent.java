/* Stand-in for the template engine's view event (outside SDK): the event's id and its extra arguments. */
package com.taobao.android.dinamicx.expression.event;

import java.util.Map;

public class DXEvent {
    protected long eventId;
    protected Map<String, Object> args;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
