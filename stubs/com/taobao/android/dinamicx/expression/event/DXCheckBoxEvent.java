/* Stand-in for the template engine's check-box event (outside SDK): a check box's change, with its new state. */
package com.taobao.android.dinamicx.expression.event;

public class DXCheckBoxEvent extends DXEvent {

    private boolean checked;

    public DXCheckBoxEvent(long eventId) {
        super(eventId);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
