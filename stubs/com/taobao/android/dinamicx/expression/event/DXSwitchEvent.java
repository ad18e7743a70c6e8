/* Stand-in for the template engine's switch event (outside SDK): a switch's change, with its new state. */
package com.taobao.android.dinamicx.expression.event;

public class DXSwitchEvent extends DXEvent {

    private boolean on;

    public DXSwitchEvent(long eventId) {
        super(eventId);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
