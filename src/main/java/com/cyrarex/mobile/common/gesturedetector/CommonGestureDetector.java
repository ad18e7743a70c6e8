/*
 * Gesture listener that turns horizontal flings into handler messages. A fling that moves mostly
 * sideways, far enough and fast enough, posts MSG_MOVE_TO_LEFT or MSG_MOVE_TO_RIGHT to the handler
 * given at construction. The listener never consumes the event.
 */
package com.cyrarex.mobile.common.gesturedetector;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyrarex.mobile.common.util.EtaoLog;

public class CommonGestureDetector extends GestureDetector.SimpleOnGestureListener {


    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public static final int MSG_MOVE_TO_LEFT = 30001;
    public static final int MSG_MOVE_TO_RIGHT = 30002;

    private Handler handler;

    public CommonGestureDetector(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any exception, such as one from a null start event, is only logged, and the method still
        // returns false.
        try {
            // Vertical drift above 250 px rejects the fling, so a 300 px vertical change returns
            // false before any message is sent. Horizontal travel must exceed 120 px and speed
            // must exceed 200 px/s.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                handler.sendEmptyMessage(MSG_MOVE_TO_LEFT);
                EtaoLog.d("MSG_MOVE_TO_LEFT", "MSG_MOVE_TO_LEFT");
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                handler.sendEmptyMessage(MSG_MOVE_TO_RIGHT);
                EtaoLog.d("MSG_MOVE_TO_LEFT", "MSG_MOVE_TO_RIGHT");
            }
        } catch (Exception e) {
            EtaoLog.d("onFling error", e.getMessage());
        }
        // Returns false in every case, so the fling is reported as not consumed.
        return false;
    }
}
