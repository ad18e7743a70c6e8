/*
 * Lets one thread block until another signals, using a one-count latch plus a volatile flag so
 * waits after the signal return at once.
 */
package com.taobao.message.kit.lock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncToSyncLock {
    private CountDownLatch mCountDownLatch;
    private volatile boolean mFlag = false;

    public AsyncToSyncLock() {
        mCountDownLatch = new CountDownLatch(1);
    }

    public void tryWait() {
        // The default timeout is ten seconds.
        tryWait(10L);
    }

    public void tryWait(long timeout) {
        if (mFlag) {
            return;
        }
        try {
            // A zero or negative timeout waits with no limit.
            if (timeout <= 0) {
                mCountDownLatch.await();
            } else {
                mCountDownLatch.await(timeout, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status so callers can still see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    public void tryNotify() {
        mFlag = true;
        mCountDownLatch.countDown();
    }

}
