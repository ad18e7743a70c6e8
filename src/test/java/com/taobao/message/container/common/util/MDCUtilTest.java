package com.taobao.message.container.common.util;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MDCUtilTest {

    /** Animating the size of a view that has no layout params yet runs to its end without a crash. */
    @Test
    public void resizingAViewWithoutLayoutParamsAnimates() {
        View view = new View(RuntimeEnvironment.getApplication());
        MDCUtil.resize(view, 200, 100, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(view.getLayoutParams());
    }
}
