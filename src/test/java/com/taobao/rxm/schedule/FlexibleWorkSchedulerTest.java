/*
 * Fills a FlexibleWorkScheduler with one running action, held by a latch, and two queued ones. It
 * then schedules an action that allows a direct run. That action must run on the test thread while
 * the queue still holds two. Once the held action is released, the queued action runs on a pool
 * thread.
 */
package com.taobao.rxm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The image library's worker pool: beyond its queue capacity, an action that allows it runs on the caller's thread. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleWorkSchedulerTest {

    /**
     * Records the thread that ran it and counts down ran. It then blocks on hold, so a latch of 1
     * keeps its worker busy and a latch of 0 returns at once.
     */
    private static class Action extends ScheduledAction {
        final CountDownLatch ran = new CountDownLatch(1);
        final CountDownLatch hold;
        volatile Thread thread;

        Action(boolean allowedDirectRun, CountDownLatch hold) {
            super(1, allowedDirectRun);
            this.hold = hold;
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            ran.countDown();
            try {
                // The five-second limit means a latch that is never counted down cannot keep the
                // worker busy for good.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void aFullQueueRunsAnActionThatAllowsItOnTheCallersThreadAndQueuesTheOthers() throws Exception {
        FlexibleWorkScheduler scheduler = new FlexibleWorkScheduler("test", 1, 1, 10, 1);
        CountDownLatch hold = new CountDownLatch(1);
        Action busy = new Action(false, hold);
        scheduler.schedule(busy);
        // Waiting until busy is running makes sure it holds the worker before the next three
        // actions are scheduled.
        busy.ran.await(5, TimeUnit.SECONDS);
        scheduler.schedule(new Action(false, new CountDownLatch(0)));
        Action queued = new Action(false, new CountDownLatch(0));
        scheduler.schedule(queued);
        Action direct = new Action(true, new CountDownLatch(0));
        scheduler.schedule(direct);

        assertEquals(Thread.currentThread(), direct.thread);
        assertEquals(2, scheduler.getThreadPoolExecutor().getQueue().size());
        hold.countDown();
        queued.ran.await(5, TimeUnit.SECONDS);
        assertNotEquals(Thread.currentThread(), queued.thread);
    }
}
