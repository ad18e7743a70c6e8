/*
 * Passes each touch or key event to every registered listener, in the order they were added,
 * together with the activity it came from and the time it was taken.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Tells its listeners of the touch and key events of the activities' windows.
 */
public class WindowEventDispatcher extends AbsDispatcher<WindowEventDispatcher.OnEventListener> {

    public void onTouch(Activity activity, MotionEvent event, long timestamp) {
        // The copy-on-write list is iterated as a snapshot, so a listener removed during the loop
        // still gets this event.
        for (OnEventListener listener : listeners) {
            listener.onTouch(activity, event, timestamp);
        }
    }

    public void onKey(Activity activity, KeyEvent event, long timestamp) {
        for (OnEventListener listener : listeners) {
            listener.onKey(activity, event, timestamp);
        }
    }

    public interface OnEventListener {
        void onTouch(Activity activity, MotionEvent motionEvent, long timestamp);

        void onKey(Activity activity, KeyEvent keyEvent, long timestamp);
    }
}
