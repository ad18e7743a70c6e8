/* Stand-in for the template engine's list scroll event (outside SDK): the scroll delta and running offset of a
   list node, with the node and its userId. */
package com.taobao.android.dinamicx.expression.event;

import com.taobao.android.dinamicx.widget.DXRecyclerLayout;

public class DXRecyclerEvent extends DXEvent {

    private int deltaX;
    private int deltaY;
    private int offsetX;
    private int offsetY;
    private String userId;
    private DXRecyclerLayout selfWidget;

    public DXRecyclerEvent(long eventId) {
        super(eventId);
    }

    public int getDeltaX() {
        return deltaX;
    }

    public void setDeltaX(int deltaX) {
        this.deltaX = deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public void setDeltaY(int deltaY) {
        this.deltaY = deltaY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DXRecyclerLayout getSelfWidget() {
        return selfWidget;
    }

    public void setSelfWidget(DXRecyclerLayout selfWidget) {
        this.selfWidget = selfWidget;
    }
}
