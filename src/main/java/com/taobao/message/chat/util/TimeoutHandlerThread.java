/*
 * Runs posted Runnables on a HandlerThread that can quit by itself after a period without new
 * posts. Each post or postDelay pushes a value into a PublishSubject, and an Rx timeout on that
 * subject restarts its window on every value. When the window elapses with no value, the thread
 * quits unless its handler still holds pending posts, in which case the watch starts over. Both
 * quit paths dispose the timeout subscription first so a stale timer cannot end the thread later.
 */
package com.taobao.message.chat.util;

import android.os.Build;
import android.os.Handler;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class TimeoutHandlerThread extends CMHandlerThread {
    /**
     * Lower bound for a positive alive time as well as its meaning in milliseconds.
     */
    private static final long DEFAULT_ALIVE_TIME = 60000;
    public static transient volatile IpChange $ipChange = null;
    private long mAliveTime;
    /**
     * True only when a positive alive time was given; without it posts do not feed the subject and
     * the thread never quits on its own.
     */
    private boolean mAliveFlag;
    private Disposable mDisposable;
    /**
     * Carries no meaningful data; only the arrival time of each value matters to the timeout.
     */
    private PublishSubject<Integer> mSubject = PublishSubject.create();
    private Handler mInnerHandler;

    public TimeoutHandlerThread(String name, long aliveTime) {
        super(name);
        if (aliveTime > 0) {
            // A request of 5000 ms becomes 60000 ms, while 90000 ms is kept; zero or negative
            // values skip this block entirely.
            if (aliveTime < DEFAULT_ALIVE_TIME) {
                aliveTime = 60000;
            }
            this.mAliveTime = aliveTime;
            this.mAliveFlag = true;
            // The watch starts in the constructor, before start(), so the countdown runs even if
            // nothing is ever posted.
            checkTimeout();
        }
    }

    /**
     * A timeout ends the Rx subscription with an error, so each new watch needs a fresh
     * subscription, whose Disposable replaces the previous one in mDisposable.
     */
    private void checkTimeout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkTimeout.()V", new Object[]{this});
        } else if (this.mAliveTime > 0) {
            // Quits the thread once no post arrives within the alive time, unless messages are still pending.
            this.mDisposable = this.mSubject.timeout(this.mAliveTime, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
                public static transient volatile IpChange $ipChange;

                // The next callback does nothing; each value only resets the timeout window.
                public void accept(Integer integer) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, integer});
                    }
                }
            }, new Consumer<Throwable>() {
                public static transient volatile IpChange $ipChange;

                public void accept(Throwable throwable) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
                        return;
                    }
                    MessageLog.e("messageUILoad", "handler thread quit:");
                    Handler handler = mInnerHandler;
                    // Handler.post queues messages with what 0, so this check sees runnables still
                    // waiting, including delayed ones, and keeps the thread alive for another full
                    // alive time.
                    if (handler != null && handler.hasMessages(0)) {
                        MessageLog.e("messageUILoad", "handler thread quit hasMessages ");
                        checkTimeout();
                    } else {
                        end();
                    }
                }
            });
        }
    }

    private void checkHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkHandler.()V", new Object[]{this});
        } else if (this.mInnerHandler == null) {
            // Created lazily from this thread's looper so that posting works once the thread is
            // running; a failure here is caught by the callers.
            this.mInnerHandler = new Handler(getLooper());
        }
    }

    public boolean post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)Z", new Object[]{this, runnable})).booleanValue();
        }
        // Feeding the subject before posting restarts the idle countdown for this thread.
        if (this.mAliveFlag) {
            this.mSubject.onNext(1);
        }
        try {
            checkHandler();
            // Any exception while creating the handler or posting yields false, which the executor
            // treats as a failed post and answers by recreating the thread.
            return this.mInnerHandler.post(runnable);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean postDelay(Runnable runnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("postDelay.(Ljava/lang/Runnable;J)Z", new Object[]{this, runnable, new Long(delayMillis)})).booleanValue();
        }
        if (this.mAliveFlag) {
            this.mSubject.onNext(1);
        }
        try {
            checkHandler();
            // The delayed runnable counts as a pending message, so the timeout callback defers
            // quitting while it waits.
            return this.mInnerHandler.postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            MessageLog.e("messageUILoad", "post delay fail:" + e.toString());
            return false;
        }
    }

    public boolean end() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("end.()Z", new Object[]{this})).booleanValue();
        }
        MessageLog.e("messageUILoad", "end");
        // quitSafely, available from API level 18, lets already due messages finish; older systems
        // fall back to quit, which discards pending messages.
        if (Build.VERSION.SDK_INT >= 18) {
            return quitSafely();
        }
        return quit();
    }

    @Override
    public boolean quit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("quit.()Z", new Object[]{this})).booleanValue();
        }
        // Disposing first stops the timeout subscription from firing after an explicit quit and
        // calling end() again.
        Disposable disposable = this.mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        return super.quit();
    }

    @Override
    public boolean quitSafely() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("quitSafely.()Z", new Object[]{this})).booleanValue();
        }
        Disposable disposable = this.mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        return super.quitSafely();
    }

    /**
     * Maps a method name, matched by its hash code, to the superclass quit or quitSafely and boxes
     * the result; any other name raises InstantReloadException.
     */
    public static Object ipc$super(TimeoutHandlerThread thread, String name, Object... args) {
        try {
            int hashCode = name.hashCode();
            if (hashCode != -1214591724) {
                if (hashCode != -1052580006) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/message/chat/util/TimeoutHandlerThread"));
                }
                return new Boolean(thread.super$quit());
            }
            return new Boolean(thread.super$quitSafely());
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the given Throwable unchanged, even a checked one, because the generic cast lets the
     * compiler treat it as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$quit() {
        return super.quit();
    }

    private boolean super$quitSafely() {
        return super.quitSafely();
    }
}
