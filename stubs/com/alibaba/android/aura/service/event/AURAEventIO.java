/* Stand-in for the AURA page framework's AURAEventIO (outside SDK): an event on its way to its
 * handler: the event type and its model (fields, id, flag, the component). */
package com.alibaba.android.aura.service.event;

public class AURAEventIO {
    private final String mEventType;
    private final AURAEventModel mEventModel;

    public AURAEventIO(String eventType, AURAEventModel eventModel) {
        mEventType = eventType;
        mEventModel = eventModel;
    }

    public String getEventType() {
        return mEventType;
    }

    public AURAEventModel getEventModel() {
        return mEventModel;
    }
}
