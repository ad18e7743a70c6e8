/*
 * An RxJava Scheduler backed by an Android Handler. scheduleDirect and the workers run a task with
 * no delay synchronously when the caller is already on the handler's Looper thread, and return an
 * already-disposed handle. Anything else is posted wrapped in a ScheduledRunnable, which passes
 * thrown errors to RxJavaPlugins and is removed from the handler when disposed. Each worker tags
 * its messages with itself, so disposing the worker drops all its pending work at once.
 */
package com.taobao.message.container.common.custom.appfrm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs work on a Handler's thread. Work without delay that is scheduled from that thread
 * already runs at once instead of waiting for the next loop.
 */
public class QuickHandlerScheduler extends Scheduler {

    private final Handler handler;

    public QuickHandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Applies any global schedule hook before the task is run or posted.
        run = RxJavaPlugins.onSchedule(run);
        if (delay <= 0 && Looper.myLooper() == handler.getLooper()) {
            run.run();
            return Disposables.disposed();
        }
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // Negative delays are clamped to zero. toMillis truncates, so 1500 microseconds becomes 1
        // ms.
        handler.postDelayed(scheduled, Math.max(0L, unit.toMillis(delay)));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    private static final class HandlerWorker extends Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // A disposed worker takes no new work and returns a handle that is already disposed.
            if (disposed) {
                return Disposables.disposed();
            }
            run = RxJavaPlugins.onSchedule(run);
            if (delay <= 0 && Looper.myLooper() == handler.getLooper()) {
                run.run();
                return Disposables.disposed();
            }
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
            Message message = Message.obtain(handler, scheduled);
            // Using the worker as the message's obj lets dispose remove all of its messages
            // through removeCallbacksAndMessages(this).
            message.obj = this;
            handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));
            // Checked again after sending, because dispose can run on another thread between the
            // first check and the send. The message just sent is then removed here.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Errors thrown by the task go to RxJavaPlugins.onError instead of propagating into
            // the Looper.
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes the post if it has not run yet. A task that has already started is not
            // stopped.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
