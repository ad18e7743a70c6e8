/*
 * Runs two checks on WXShortVideoView inside a plain, set-up Activity. First, the open-new-video
 * refresh event sent before init must return without throwing. Second, after init, two taps 100 ms
 * apart must add one child to the like-animation container once the main looper runs.
 */
package com.taobao.android.interactive.wxplatform.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXShortVideoViewTest {

    @Test
    public void openNewVideoBeforeInitDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is never given init here, so the event meets the view without that setup; the
        // test passes if no exception escapes.
        new WXShortVideoView(activity).onEvent("com.taobao.android.interactive.shortvideo.refreshOpenNewVideo",
                new ShortVideoDetailInfo());
    }

    @Test
    public void doubleTapShowsTheLikeAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXShortVideoView view = new WXShortVideoView(activity);
        view.init(new ShortVideoActivityInfo());
        FrameLayout likes = view.findViewById(R.id.lottie_container);
        int before = likes.getChildCount();
        // Both taps derive from one base time, so their downs are 100 ms apart, inside Android's
        // default 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        tap(view, t);
        tap(view, t + 100);
        // Idling the main looper runs the messages the taps queued before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, likes.getChildCount());
    }

    /**
     * Sends one full tap at (10, 10): DOWN at the given time and UP 50 ms later, both with the
     * same downTime, so each pair forms one gesture.
     */
    private static void tap(WXShortVideoView view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
