package com.taobao.taolive.room.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Counts down on a Handler. onTick runs about once per interval and onFinish once when time is up.
 * start, cancel and handleMessage all lock this instance.
 */
public abstract class TCountDownTimer {
    public static transient volatile IpChange $ipChange;

    //以毫秒表示的时间长度(距离未来将计数在100代表100ms)
    private final long mMillisInFuture;
    //间隔时间
    public final long mCountdownInterval;
    //停止时间
    public long mStopTimeInFuture;
    public boolean mCancelled = false;

    public boolean isStart = false;

    private static final int MSG = 1;

    private TimerHandler mHandler;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public TCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
        // Handler() binds to the current thread's Looper. The timer must be built on a Looper
        // thread, and its callbacks run there. countDownInterval must be positive, or the catch-up
        // loop in handleMessage cannot end once delay goes negative.
        mHandler = new TimerHandler();
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // mCancelled stops a message being handled from scheduling another. removeMessages
            // drops the ones already queued.
            mCancelled = true;
            isStart = false;
            mHandler.removeMessages(MSG);
            return;
        }
        ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
    }

    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mCancelled;
        }
        return ((Boolean) ipChange.ipc$dispatch("isCancelled.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Start the countdown.
     */
    public synchronized final TCountDownTimer start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // start() clears an earlier cancel. A duration of zero or less calls onFinish at once
            // on the caller's thread, with no onTick, and leaves isStart false.
            mCancelled = false;
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }

            // The deadline uses elapsedRealtime, so changes to the wall clock do not move it.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // The first message is not delayed, so the first onTick comes almost at once with
            // nearly the full duration.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            isStart = true;
            return this;
        }
        return (TCountDownTimer) ipChange.ipc$dispatch("start.()Lcom/taobao/taolive/room/utils/TCountDownTimer;", new Object[]{this});
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public class TimerHandler extends Handler {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                synchronized (TCountDownTimer.this) {
                    if (mCancelled) {
                        return;
                    }

                    // Time left is recomputed from the deadline on each message, so late
                    // deliveries do not add drift.
                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        // onFinish runs under the lock. isStart is cleared only after it returns.
                        onFinish();
                        isStart = false;
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;

                        // Example: interval 1000 ms, onTick takes 2300 ms. delay starts at -1300,
                        // the loop adds 1000 twice to get 700, and the next tick falls on the next
                        // interval boundary.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                    return;
                }
            }
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
        }

        /**
         * Always throws, because no method key is recognized here.
         */
        public static Object ipc$super(TimerHandler handler, String methodKey, Object... args) {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/taolive/room/utils/TCountDownTimer$TimerHandler"));
        }
    }
}
