/*
 * Drives a pop sheet's vertical gesture handler with a hand-built down, move and up sequence and
 * records which animation it requests. The callback allows panning and reports content that cannot
 * scroll, so the drag belongs to the sheet. The animation stubs never animate; they only note
 * close, collapse or expand in a list, which the test compares at the end.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AKVerticalGestureHandlerTest {

    @Test
    public void aLongDragDownClosesTheSheet() {
        final List<String> animations = new ArrayList<>();
        IAKGestureAnimation animation = new IAKGestureAnimation() {
            public void updateLimitSize(int initHeight, int maxHeight) { }
            public boolean isAnimating() { return false; }
            public void close(View view, float velocityY, Runnable endAction) { animations.add("close"); }
            public void collapse(View view, float velocityY, Runnable endAction) { animations.add("collapse"); }
            public void expand(View view, float velocityY, Runnable endAction) { animations.add("expand"); }
        };
        AKVerticalGestureHandler handler = new AKVerticalGestureHandler(new AKVerticalGestureHandler.Callback() {
            public boolean canContentViewScrollVertical(int moveY) { return false; }
            public boolean isAnimating() { return false; }
            public boolean isPanEnabled() { return true; }
            public void onCloseBlocked(View view) { }
            public void onStateChanged(View view, int state) { }
        }, animation, false);
        // The handler gets its sizes before any touch, since the gesture is judged against them.
        handler.update(600, 1000);
        View sheet = new View(RuntimeEnvironment.getApplication());

        // The pointer goes down at y 100, moves to y 400 100 ms later, and lifts there at 200 ms:
        // a 300 px drag downward.
        handler.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0), sheet);
        handler.onInterceptTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 400, 0), sheet);
        // The up event goes through onTouchEvent, while the down and move went through
        // onInterceptTouchEvent.
        handler.onTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 400, 0), sheet);

        // Exactly one entry is expected, so the handler neither collapses first nor closes twice.
        assertEquals("[close]", animations.toString());
    }
}
