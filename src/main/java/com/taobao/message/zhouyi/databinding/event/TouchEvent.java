/*
 * Carries the raw MotionEvent alongside the view, action name, xPath and position held by the
 * Event base, so handlers can read the touch data.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.MotionEvent;
import android.view.View;

public class TouchEvent extends Event{
    private MotionEvent motionEvent;
    public TouchEvent(View view, String actionName, String xPath, int position, MotionEvent event) {
        super(view, actionName, xPath, position);
        this.motionEvent = event;
    }
    /**
     * Variant for views outside a list, which passes position 0 to the base constructor.
     */
    public TouchEvent(View view, String actionName, String xPath, MotionEvent event) {
        super(view, actionName, xPath, 0);
        this.motionEvent = event;
    }
    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
