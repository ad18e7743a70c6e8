package com.taobao.message.datasdk.facade.dataCompose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Events are posted in version order; one whose predecessors never come is posted after a wait. */
@RunWith(RobolectricTestRunner.class)
public class OrderPreservingEventPostTest {

    @Test
    public void eventAfterTwoTimedOutGapsIsPostedAtOnce() {
        List<Long> posted = new ArrayList<>();
        OrderPreservingEventPost post = new OrderPreservingEventPost("test", event -> {
            posted.add(event.getVersion());
            return Unit.INSTANCE;
        }, new Handler(Looper.getMainLooper()));
        // version 1 never comes; 3 and then 2 wait for it until their time runs out
        post.postEvent(new OrderPreservingEvent<>(3, 0, null));
        post.postEvent(new OrderPreservingEvent<>(2, 0, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        post.postEvent(new OrderPreservingEvent<>(4, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3L, 2L, 4L), posted);
    }
}
