package com.taobao.etao.app.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The flash-sale countdown of the home feed: each one on screen ticks once a second. */
@RunWith(RobolectricTestRunner.class)
public class HomeCountDownViewTest {

    /** Two countdowns on screen: the first keeps ticking when a second starts and when that one leaves. */
    @Test
    public void aCountdownKeepsTickingBesideAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        HomeCountDownView first = new HomeCountDownView(activity), second = new HomeCountDownView(activity);
        first.notifyData(new HomeCountDownView.HomeCountDownItem(now, now + 3_600_000L, now));
        second.notifyData(new HomeCountDownView.HomeCountDownItem(now, now + 7_200_000L, now));
        LinearLayout row = new LinearLayout(activity);
        activity.setContentView(row);
        row.addView(first);
        row.addView(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("59:58", first.mMin.getText() + ":" + first.mSec.getText());
        row.removeView(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("59:57", first.mMin.getText() + ":" + first.mSec.getText());
    }
}
